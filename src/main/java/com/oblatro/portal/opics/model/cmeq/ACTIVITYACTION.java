/*
 * Declares four String properties, each as a getter and setter pair, with no behaviour of its own.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface ACTIVITYACTION {
	
	public String getREQUESTTYPE();
	public void setREQUESTTYPE(String newValue);
	
	public String getBR();
	public void setBR(String newValue);
	
	public String getSYST();
	public void setSYST(String newValue);
	
	public String getPRODID();
	public void setPRODID(String newValue);
}
