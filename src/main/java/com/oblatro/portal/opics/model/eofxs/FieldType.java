/*
 * Names a field and gives its location, both as plain strings.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface FieldType {

	String getName();
	
	void setName(String value);
	
	String getLocation();
	
	void setLocation(String value);

}
