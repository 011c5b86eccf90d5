/*
 * One named value: name, value and data type, each a read-write string.
 */
package com.oblatro.portal.opics.model.customer;

public interface DataItemType 
{
	public String getName();

	public void setName(String newValue);

	public String getValue();

	public void setValue(String newValue);
    
    
    public String getDataType();

	public void setDataType(String newValue);

}
