/*
 * Holds one key and value pair, both as plain strings.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface ItemType {

	
	String getValue();
	
	void setValue(String value);

	String getKey();
	
	void setKey(String value);
	
}
