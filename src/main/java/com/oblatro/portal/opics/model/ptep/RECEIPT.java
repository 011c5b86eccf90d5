/*
 * Declares getters and setters for one flat record of String fields, with no numeric or date
 * types, even for EFFDATE, CCY or ACCTNO. Numbered families such as R1 to R6, P1 to P4 and
 * SETTEXT1 to SETTEXT4 are separate properties rather than lists, and they are declared out of
 * numeric order. No state or call order is defined here.
 */
package com.oblatro.portal.opics.model.ptep;

public interface RECEIPT {
	
	public String getTYPECODE();
	
	public void setTYPECODE(String Value);
	
	public String getPCC();
	
	public void setPCC(String PCC);
	
	public String getBIC();
	
	public void setBIC(String BIC);
	
	public String getBR();
	
	public void setBR(String BR);
	
	public String getSMEANS();
	
	public void setSMEANS(String Value);
	
	public String getPRODTYPE();
	
	public void setPRODTYPE(String PRODTYPE);
	
	public String getCCY();
	
	public void setCCY(String CCY);
	
	/**
	 * R1 to R6 are six independent slots scattered through the interface, so code that fills them
	 * in sequence must call each setter by name.
	 */
	public String getR6();
	
	public void setR6(String R6);

	public String getDET();
	
	public void setDET(String DET);
	
	public String getACCTNO();
	
	public void setACCTNO(String ACCTNO);
	
	public String getR4();
	
	public void setR4(String R4);
	
	public String getR5();
	
	public void setR5(String R5);
	
	public String getR2();
	
	public void setR2(String R2);
	
	public String getR3();
	
	public void setR3(String R3);
	
	public String getID();
	
	public void setID(String Value);
	
	public String getUSUALID();
	
	public void setUSUALID(String Value);
	
	public String getBANKSNAME();
	
	public void setBANKSNAME(String BANKSNAME);

	public String getTEXT1();
	
	public void setTEXT1(String TEXT1);
	
	public String getP4();
	
	public void setP4(String P4);
	
	public String getR1();
	
	public void setR1(String Value);
	
	public String getPRODUCT();
	
	public void setPRODUCT(String PRODUCT);
	
	public String getCUST();
	
	public void setCUST(String CUST);
	
	public String getP1();
	
	public void setP1(String P1);
	
	public String getP3();
	
	public void setP3(String P3);
	
	public String getP2();
	
	public void setP2(String Value);

	public String getSETTEXT3();
	
	public void setSETTEXT3(String SETTEXT3);
	
	public String getSETTEXT4();
	
	public void setSETTEXT4(String SETTEXT4);
	
	/**
	 * The effective date is text, so its format is left to implementers and callers.
	 */
	public String getEFFDATE();
	
	public void setEFFDATE(String EFFDATE);
	
	public String getSETTEXT1();
	
	public void setSETTEXT1(String SETTEXT1);
	
	public String getSACCT();
	
	public void setSACCT(String SACCT);
	
	public String getSETTEXT2();
	
	public void setSETTEXT2(String SETTEXT2);
}
