/*
 * Declares String properties with getters and setters, one nested ACTIVITYACTIONDETAILS with a
 * getter and setter, and three raw lists that have getters only.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface CMEQMTP
{

	public List getFXDEALSPOSITION();

	public String getSTARTDATE();

	public void setSTARTDATE(String newValue);

	public List getCMDT();

	public ACTIVITYACTIONDETAILS getACTIVITYACTIONDETAILS();

	public void setACTIVITYACTIONDETAILS(ACTIVITYACTIONDETAILS newValue);

	public List getCIDH();

	public String getCUSTGRP();

	public void setCUSTGRP(String newValue);

	public String getACTION();

	public void setACTION(String newValue);

	public String getCUST();

	public void setCUST(String newValue);

}
