/*
 * Describes one data item as three strings: its name, its value and its data type.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface DataItemType {

	String getName();
	
	void setName(String value);
	
	String getValue();
	
	void setValue(String value);
	
	String getDataType();
	
	void setDataType(String value);

}
