/*
 * Declares six String properties as getter and setter pairs, plus one list accessor.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface FXDEALPOSITION
{
	/**
	 * No setter exists for this list, and the raw List leaves its element type undeclared.
	 */
	public List getNETFXDEALSBYDAY();
	
	public String getCUSTOMER();
	public void setCUSTOMER(String newValue);
	
	public String getBRANCHNAME();
	public void setBRANCHNAME(String newValue);
	
	public String getCURRENCY();
	public void setCURRENCY(String newValue);
	
	public String getCNO();
	public void setCNO(String newValue);
	
	public String getPOSITION();
	public void setPOSITION(String newValue);
	
	public String getBRANCH();
	public void setBRANCH(String newValue);
}
