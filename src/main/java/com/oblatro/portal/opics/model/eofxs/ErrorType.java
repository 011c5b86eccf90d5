/*
 * Describes one error by its name and message identifier, together with the field and parameter
 * collections attached to it.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface ErrorType {

	String getName();
	
	void setName(String value);
	
	FieldCollectionType getFields();
	
	void setFields(FieldCollectionType value);
	
	String getMsgID();
	
	void setMsgID(String value);
	
	ParamCollectionType getParams();
	
	void setParams(ParamCollectionType value);

}
