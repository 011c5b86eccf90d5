/*
 * Column list via getColumn; the nested ColumnType pairs a name string with a data-type string.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface ColumnCollectionType 
{
  public interface ColumnType 
  {
	public String getName();
    public void setName(String newValue);
	
    public String getDataType();
    public void setDataType(String newValue);
	
  } 
	
	public List getColumn();
}
