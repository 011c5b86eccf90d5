/*
 * Carries one String user ID, read and replaced through a getter and a setter.
 */
package com.oblatro.portal.opics.model.instructions;

public interface ContextInfoType {
	public 	String	getUserID();
	public	void	setUserID( String value );
}
