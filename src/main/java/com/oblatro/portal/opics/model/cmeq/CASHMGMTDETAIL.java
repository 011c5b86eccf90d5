/*
 * Declares a flat record of String properties, each as a getter and setter pair, with no nested
 * types or lists. Every value, including those named as amounts, dates, indicators and a
 * timestamp, is typed as String, so the interface itself checks no format, range or null. Any
 * conversion or validation has to happen in the code that reads or writes these properties.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface CASHMGMTDETAIL
{

	public String getCMNE();
	public void setCMNE(String newValue);

	public String getACCOUNTNO();

	public void setACCOUNTNO(String newValue);

	public String getBRPRCINDTE();

	public void setBRPRCINDTE(String newValue);

	public String getCTRCCY();

	public void setCTRCCY(String newValue);

    /**
     * CTRAMOUNT and CCYAMOUNT are Strings, so arithmetic on them needs an explicit parse, and an
     * empty or non-numeric value shows up only as a failure of that parse.
     */
    public String getCTRAMOUNT();
	public void setCTRAMOUNT(String newValue);

	public String getBR();

	public void setBR(String newValue);

	public String getSYST();

	public void setSYST(String newValue);

	public String getRECID();

	public void setRECID(String newValue);

	/**
	 * MDATE and the other date-like properties hold text, so comparing or sorting them as dates
	 * needs parsing first.
	 */
	public String getMDATE();

	public void setMDATE(String newValue);

	public String getCCYNETDEALNO();

	public void setCCYNETDEALNO(String newValue);

	public String getDISPLAYRECORD();

	public void setDISPLAYRECORD(String newValue);

	public String getCNO();

	public void setCNO(String newValue);

	public String getNETIND();

	public void setNETIND(String newValue);

	public String getSTATUS();

	public void setSTATUS(String newValue);

	public String getPRODTYPE();

	public void setPRODTYPE(String newValue);

	public String getCCY();

	public void setCCY(String newValue);

	public String getCTRNETDEALNO();

	public void setCTRNETDEALNO(String newValue);

	public String getSUPPINFOTYPE();

	public void setSUPPINFOTYPE(String newValue);

	public String getCUSTREFNO();

	public void setCUSTREFNO(String newValue);

	public String getEXTDESCR();

	public void setEXTDESCR(String newValue);

	public String getOFFSETTINGODIND();

	public void setOFFSETTINGODIND(String newValue);

	public String getEXTREFNO();

	public void setEXTREFNO(String newValue);

	public String getSEQ();

	public void setSEQ(String newValue);

	public String getPRODUCT();

	public void setPRODUCT(String newValue);

	public String getDEALDATE();

	public void setDEALDATE(String newValue);

	public String getREVDATE();

	public void setREVDATE(String newValue);

	/**
	 * Timestamp, IDNumber and PublishedEventName use mixed case while the rest are upper case.
	 * Renaming any accessor changes the interface that every implementation and caller depends on.
	 */
	public String getTimestamp();

	public void setTimestamp(String newValue);

	public String getINSTRUCTIONIND();

	public void setINSTRUCTIONIND(String newValue);

	public String getDATE1();

	public void setDATE1(String newValue);

	public String getIDNumber();

	public void setIDNumber(String newValue);

	public String getDATE2();

	public void setDATE2(String newValue);

	public String getCCYAMOUNT();

	public void setCCYAMOUNT(String newValue);

	public String getPSALIND();

	public void setPSALIND(String newValue);

	public String getCHECKNO();

	public void setCHECKNO(String newValue);

	public String getVDATE();

	public void setVDATE(String newValue);

	public String getDEALNO();

	public void setDEALNO(String newValue);

	public String getCFN1();

	public void setCFN1(String newValue);

	public String getPublishedEventName();

	public void setPublishedEventName(String newValue);

	}
