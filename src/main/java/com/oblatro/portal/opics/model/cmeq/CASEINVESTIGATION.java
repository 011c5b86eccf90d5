/*
 * Declares a flat set of String properties as getter and setter pairs, with no lists or nested
 * types.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface CASEINVESTIGATION
{

	public String getCMNE();
	public void setCMNE(String newValue);

	public String getINVCCY();

	public void setINVCCY(String newValue);

	public String getINVDEALNO();

	public void setINVDEALNO(String newValue);

	public String getBR();

	public void setBR(String newValue);

	public String getINVTYPE();

	public void setINVTYPE(String newValue);

	public String getINVDEALSEQ();

	public void setINVDEALSEQ(String newValue);

	/**
	 * INVAMT is a String, so any numeric handling needs an explicit parse, and non-numeric text
	 * fails only at that point.
	 */
	public String getINVAMT();

	public void setINVAMT(String newValue);

	public String getINVPROD();

	public void setINVPROD(String newValue);

	public String getCNO();

	public void setCNO(String newValue);

	/**
	 * OPENDATE is text too, so comparing it as a date requires parsing first.
	 */
	public String getOPENDATE();

	public void setOPENDATE(String newValue);

	public String getCASESEQ();

	public void setCASESEQ(String newValue);

	public String getINVDEALBR();

	public void setINVDEALBR(String newValue);

	public String getCFN1();

	public void setCFN1(String newValue);

	public String getCASENO();

	public void setCASENO(String newValue);

}
