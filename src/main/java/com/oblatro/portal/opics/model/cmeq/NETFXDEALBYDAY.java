/*
 * Holds four String properties with getters and setters, plus one raw list accessor without a
 * setter whose element type is not declared.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface NETFXDEALBYDAY
{
	public String getNET();
	public void setNET(String newValue);
	
	public String getPURCHASES();
	public void setPURCHASES(String newValue);
	
	public List getNETFXDEALSACTIVITY();
	
	public String getDATE();
	public void setDATE(String newValue);
	
	public String getSALES();
	public void setSALES(String newValue);
}
