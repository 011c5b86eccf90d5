/*
 * Groups a named table with its column definitions and its row collection, each replaced as a
 * whole through its setter.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface DataTable {
	public ColumnCollectionType getColumns();
	public void setColumns(ColumnCollectionType newVal);
	public String getName();
	public void setName( String newVal );
	public RowCollectionType getRows();
	public void setRows(RowCollectionType newVal);
}
