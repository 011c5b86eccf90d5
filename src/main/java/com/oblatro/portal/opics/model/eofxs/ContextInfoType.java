/*
 * Carries the user identifier of a request context as a plain string.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface ContextInfoType {

	
	String getUserID();
	
	void setUserID(String value);

}
