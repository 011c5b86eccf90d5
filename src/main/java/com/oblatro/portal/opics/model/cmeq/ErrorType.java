/*
 * Pairs two String properties with two nested collection properties, each exposed through a getter
 * and setter.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface ErrorType
{

	public String getName();
	public void setName(String newValue);
	
    public FieldCollectionType getFields();
	public void setFields(FieldCollectionType newValue);
    
	public String getMsgID();
	public void setMsgID(String newValue);
    
	public ParamCollectionType getParams();
	public void setParams(ParamCollectionType newValue);
    
}
