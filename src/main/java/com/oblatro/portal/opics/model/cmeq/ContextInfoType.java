/*
 * Declares one String UserID property with a getter and setter.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface ContextInfoType 
{
	public String getUserID();
	
    public void setUserID(String newValue);
}
