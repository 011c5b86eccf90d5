/*
 * Declares the property contract for one flat transaction record: a getter and setter for each
 * scalar field, with names grouped by prefixes such as DEBIT, XFER, PAY, CCYWIZ, SH, OC, IN, AW
 * and BE. Almost every field is a String, including dates, times, balances, indicators and some
 * amounts, so the types fix no format or range. Only EXCHANGERATE, FEEAMT, XFERAMT, PAYCCYAMT and
 * DEBITAMT use OpicsBigDecimal. The RECEIPT and PAYMENT collections are reachable only through raw
 * List getters without setters. The interface keeps no state and demands no call order; any such
 * rules come from the class that implements it.
 */
package com.oblatro.portal.opics.model.ptep;

import com.oblatro.portal.opics.model.util.OpicsBigDecimal;

import java.util.List;

/**
 * PTEPType hands out and accepts values of this type, and PTEPDTOPTEPTransaction combines it with
 * javax.xml.bind.Element, so code holding either can reach every property below.
 */
public interface PTEPDTO {

	public String getDEBITACCTNAME();

	public void setDEBITACCTNAME(String Value);

	/**
	 * The settlement date is plain text, as are TRADEDATE, BRPROCDATE, DEBITSETTDATE and the
	 * balance dates, so callers must agree on the text format themselves.
	 */
	public String getSETTDATE();

	public void setSETTDATE(String Value);

	/**
	 * POLLFREQ, POLLDUR, POLLIND and TIMEUNITIND are all Strings, so a frequency or duration must
	 * be parsed by the caller, and the type does not exclude an empty or non-numeric value.
	 */
	public String getPOLLFREQ();

	public void setPOLLFREQ(String Value);

	public String getFEECCY();

	public void setFEECCY(String Value);

	public String getDEBITACCTNO();

	public void setDEBITACCTNO(String Value);

	/**
	 * This balance is text while DEBITAMT is OpicsBigDecimal, so comparing the two first needs an
	 * explicit conversion of this value.
	 */
	public String getDEBITBALANCE();

	public void setDEBITBALANCE(String Value);

	public String getXFERBALANCE();

	public void setXFERBALANCE(String Value);

	public String getDEBITBRNAME();

	public void setDEBITBRNAME(String Value);

	public String getSHCONTCTPHONE();

	public void setSHCONTCTPHONE(String Value);

	/**
	 * This field, CCYWIZACCEPTIND, CROSSDEALIND and ALLOWFREEFORMATIND are Strings rather than
	 * booleans, so the accepted codes are fixed by implementers and callers, not by the type.
	 */
	public String getCCYWIZDISPLAYIND();

	public void setCCYWIZDISPLAYIND(String Value);

	public String getOCACCTNO();

	public void setOCACCTNO(String Value);

	public String getBENAME();

	public void setBENAME(String Value);

	public String getINBIC();

	public void setINBIC(String Value);

	public String getXFERBALANCEDATE();

	public void setXFERBALANCEDATE(String Value);

	/**
	 * Returns a raw List and has no matching setter, so its contents can only be changed through
	 * the returned list. Each element must be cast because no element type is declared.
	 */
	public List getRECEIPT();

	public String getAWADDRESS();

	public void setAWADDRESS(String Value);

	public String getSIRECID();

	public void setSIRECID(String Value);

	public String getPAYMENTDEALNO();

	public void setPAYMENTDEALNO(String Value);

	public String getSHCONTCTPREF();

	public void setSHCONTCTPREF(String Value);

	public String getINCITYSTATE();

	public void setINCITYSTATE(String Value);

	public String getCCYWIZACCEPTIND();

	public void setCCYWIZACCEPTIND(String Value);

	public String getTRADREMARKS();

	public void setTRADREMARKS(String Value);

	public String getBRPROCDATE();

	public void setBRPROCDATE(String Value);

	public String getPAYADDLINSTRIND();

	public void setPAYADDLINSTRIND(String Value);

	public String getCCYWIZCURRENTCCYAMT();

	public void setCCYWIZCURRENTCCYAMT(String Value);

	public String getAWACCTNO();

	public void setAWACCTNO(String Value);

	public String getPRODID();

	public void setPRODID(String Value);

	public String getOCCOUNTRY();

	public void setOCCOUNTRY(String Value);

	public String getBEADDRESS();

	public void setBEADDRESS(String Value);

	public String getDEBITBR();

	public void setDEBITBR(String Value);

	public String getDEBITBALANCEDATE();

	public void setDEBITBALANCEDATE(String Value);

	public String getREQUESTNO();

	public void setREQUESTNO(String Value);

	public String getINNAME();

	public void setINNAME(String Value);

	public String getINCOUN();

	public void setINCOUN(String Value);

	public String getFXDEALNO();

	public void setFXDEALNO(String Value);

	public String getOCCITYSTATE();

	public void setOCCITYSTATE(String Value);

	public String getXFERCUSTSN();

	public void setXFERCUSTSN(String Value);

	public String getCCYWIZCURRENTCCY();

	public void setCCYWIZCURRENTCCY(String Value);

	public String getSHPROBDESC();

	public void setSHPROBDESC(String Value);

	/**
	 * The rate is an OpicsBigDecimal rather than text, unlike most fields, so numeric work on it
	 * needs no parsing step.
	 */
	public OpicsBigDecimal getEXCHANGERATE();

	public void setEXCHANGERATE(OpicsBigDecimal Value);

	public String getDRCRIND();

	public void setDRCRIND(String Value);

	public String getOCNAME();

	public void setOCNAME(String Value);

	public String getDEBITSETTDATE();

	public void setDEBITSETTDATE(String Value);

	public String getEXPTIME();

	public void setEXPTIME(String Value);

	public String getPAYSICODE();

	public void setPAYSICODE(String Value);

	public String getDEBITCHARGESTO();

	public void setDEBITCHARGESTO(String Value);

	/**
	 * The six numbered slots PAYSPECROUNTINSTR1 to PAYSPECROUNTINSTR6 are separate properties, not
	 * a list, and are declared out of order, so code filling them must address each number
	 * explicitly.
	 */
	public String getPAYSPECROUNTINSTR6();

	public void setPAYSPECROUNTINSTR6(String Value);

	public String getPAYSPECROUNTINSTR5();

	public void setPAYSPECROUNTINSTR5(String Value);

	public String getPAYSPECROUNTINSTR2();

	public void setPAYSPECROUNTINSTR2(String Value);

	public String getXFERCCY();

	public void setXFERCCY(String Value);

	public String getPAYSPECROUNTINSTR1();

	public void setPAYSPECROUNTINSTR1(String Value);

	public String getPAYSPECROUNTINSTR4();

	public void setPAYSPECROUNTINSTR4(String Value);

	public String getPAYSPECROUNTINSTR3();

	public void setPAYSPECROUNTINSTR3(String Value);

	public String getXFERACCTNAME();

	public void setXFERACCTNAME(String Value);

	public String getSHCONTCTEMAIL();

	public void setSHCONTCTEMAIL(String Value);

	public String getAWCOUN();

	public void setAWCOUN(String Value);

	public String getRECID();

	public void setRECID(String Value);

	public String getOCSTREET();

	public void setOCSTREET(String Value);

	public String getINACCOUNTNO();

	public void setINACCOUNTNO(String Value);

	public String getPRODTYPE();

	public void setPRODTYPE(String Value);

	public String getPAYCCY();

	public void setPAYCCY(String Value);

	public String getAWNAME();

	public void setAWNAME(String Value);

	public String getXFERBR();

	public void setXFERBR(String Value);

	/**
	 * The amount carries no currency of its own; FEECCY holds that as a separate String.
	 */
	public OpicsBigDecimal getFEEAMT();

	public void setFEEAMT(OpicsBigDecimal Value);

	public String getAWBIC();

	public void setAWBIC(String Value);

	public String getDEBITCCY();

	public void setDEBITCCY(String Value);

	public String getBECOUN();

	public void setBECOUN(String Value);

	public String getTRADEDATE();

	public void setTRADEDATE(String Value);

	public OpicsBigDecimal getXFERAMT();

	public void setXFERAMT(OpicsBigDecimal Value);

	public String getALLOWFREEFORMATIND();

	public void setALLOWFREEFORMATIND(String Value);

	public String getCCYWIZRECOMCCY();

	public void setCCYWIZRECOMCCY(String Value);

	public String getPAYINSTRSELECTED();

	public void setPAYINSTRSELECTED(String Value);

	public String getBEADDLINFO();

	public void setBEADDLINFO(String Value);

	public String getPRODCODE();

	public void setPRODCODE(String Value);

	public String getPOLLDUR();

	public void setPOLLDUR(String Value);

	public String getXFERBRNAME();

	public void setXFERBRNAME(String Value);

	/**
	 * This amount is text even though PAYCCYAMT is OpicsBigDecimal, so copying a value between the
	 * two requires a conversion.
	 */
	public String getPAYSAVECCYAMT();

	public void setPAYSAVECCYAMT(String Value);

	public String getXFERDEALNO();

	public void setXFERDEALNO(String Value);

	public String getCROSSDEALIND();

	public void setCROSSDEALIND(String Value);

	public String getCUSTSN();

	public void setCUSTSN(String Value);

	public String getAWBRNAME();

	public void setAWBRNAME(String Value);

	public String getFUNCTIONCODE();

	public void setFUNCTIONCODE(String Value);

	public String getSWIFTCHARGES();

	public void setSWIFTCHARGES(String Value);

	public String getPAYADDLDETIND();

	public void setPAYADDLDETIND(String Value);

	public String getPREMDISC();

	public void setPREMDISC(String Value);

	public String getSUPPLEMENTAL();

	public void setSUPPLEMENTAL(String Supplemental);

	public String getOPERATOR();

	public void setOPERATOR(String Operator);

	public String getAWCITYSTATE();

	public void setAWCITYSTATE(String AWCITYSTATE);

	public String getPOLLIND();

	public void setPOLLIND(String POLLIND);

	public String getXFERACCTNO();

	public void setXFERACCTNO(String XFERACCTNO);

	public String getRETURNFUNCTIONCODE();

	public void setRETURNFUNCTIONCODE(String Value);

	public String getTRANSTYPE();

	public void setTRANSTYPE(String TRANSTYPE);

	public String getTRADETIME();

	public void setTRADETIME(String TRADETIME);

	public OpicsBigDecimal getPAYCCYAMT();

	public void setPAYCCYAMT(OpicsBigDecimal PAYCCYAMT);

	public String getRECINSTRSELECTED();

	public void setRECINSTRSELECTED(String RECINSTRSELECTED);

	public String getTIMEUNITIND();

	public void setTIMEUNITIND(String TIMEUNITIND);

	public String getBEACCTNO();

	public void setBEACCTNO(String BEACCTNO);

	public String getDEALTYPE();

	public void setDEALTYPE(String DEALTYPE);

	public String getBECITYSTATE();

	public void setBECITYSTATE(String BECITYSTATE);

	public String getPAYSAVECCY();

	public void setPAYSAVECCY(String PAYSAVECCY);

	/**
	 * Like getRECEIPT, this is a raw List without a setter, and callers must cast its elements.
	 */
	public List getPAYMENT();

	public String getINADDRESS();

	public void setINADDRESS(String Value);

	public OpicsBigDecimal getDEBITAMT();

	public void setDEBITAMT(OpicsBigDecimal DEBITAMT);

	/**
	 * PAYDETAIL1 to PAYDETAIL4 are four fixed slots, and PAYDETAIL4 is declared apart from the
	 * other three, after PAYSPECHAND.
	 */
	public String getPAYDETAIL1();

	public void setPAYDETAIL1(String PAYDETAIL1);

	public String getPAYDETAIL2();

	public void setPAYDETAIL2(String PAYDETAIL2);

	public String getPAYDETAIL3();

	public void setPAYDETAIL3(String PAYDETAIL3);

	public String getRECOMMENDCCYAMT();

	public void setRECOMMENDCCYAMT(String RECOMMENDCCYAMT);

	public String getPAYSPECHAND();

	public void setPAYSPECHAND(String PAYSPECHAND);

	public String getPAYDETAIL4();

	public void setPAYDETAIL4(String PAYDETAIL4);
}
