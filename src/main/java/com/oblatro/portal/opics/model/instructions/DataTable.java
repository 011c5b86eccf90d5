/*
 * A named table built from a column collection and a row collection, each replaced as a whole
 * through its setter.
 */
package com.oblatro.portal.opics.model.instructions;

public interface DataTable {
		public	ColumnCollectionType	getColumns();
		public	void					setColumns( ColumnCollectionType value );
		
		public	String					getName();
		public	void					setName( String value );
		
		public	RowCollectionType		getRows();
		public	void					setRows( RowCollectionType value );
}
