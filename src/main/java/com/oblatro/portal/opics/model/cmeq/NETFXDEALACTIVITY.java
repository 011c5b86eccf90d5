/*
 * Declares twelve String properties as getter and setter pairs, with no nesting or lists.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface NETFXDEALACTIVITY
{
	public String getCTRNETNO();
	public void setCTRNETNO(String newValue);
	
	public String getCCY();
	public void setCCY(String newValue);
	
	public String getNET();
	public void setNET(String newValue);
	
	public String getDESCRIPTION();
	public void setDESCRIPTION(String newValue);
	
	public String getINSTR();
	public void setINSTR(String newValue);
	
	public String getSEQ();
	public void setSEQ(String newValue);
	
	public String getDEALDATE();
	public void setDEALDATE(String newValue);
	
	public String getCTR();
	public void setCTR(String newValue);
	
	/**
	 * AMOUNT, NET and AVL are typed as String, so summing or comparing them needs an explicit
	 * parse. DEALDATE likewise needs parsing before any date comparison.
	 */
	public String getAMOUNT();
	public void setAMOUNT(String newValue);
	
	public String getDEALNO();
	public void setDEALNO(String newValue);
	
	public String getCCYNETNO();
	public void setCCYNETNO(String newValue);
	
	public String getAVL();
	public void setAVL(String newValue);
	
}
