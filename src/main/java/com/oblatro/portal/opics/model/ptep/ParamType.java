/*
 * Holds one name and value pair, both plain Strings.
 */
package com.oblatro.portal.opics.model.ptep;

public interface ParamType {	
	public String getName();
	
	public void setName(String value);
	
	public String getValue();
	
	public void setValue(String value);
}
