/*
 * A named table made of a column collection and a row collection, each replaced whole through its
 * setter.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface DataTable {


        ColumnCollectionType getColumns();


        void setColumns( ColumnCollectionType columns );


        String getName();


        void setName( String name );


        RowCollectionType getRows();


        void setRows( RowCollectionType rows );


}
