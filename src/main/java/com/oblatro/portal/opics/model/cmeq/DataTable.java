/*
 * Combines a String name with a column collection and a row collection, each with a getter and
 * setter.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface DataTable 
{
  public ColumnCollectionType getColumns();
  public void setColumns(ColumnCollectionType newValue);
  
  public String getName();
  public void setName(String newValue);
  
  public RowCollectionType getRows();
  public void setRows(RowCollectionType newValue);
}
