/*
 * Names a table and pairs its column definitions with its row collection, each settable on its
 * own.
 */
package com.oblatro.portal.opics.model.asoe;

public interface DataTable {
    ColumnCollectionType getColumns();

    void setColumns(ColumnCollectionType param);

    String getName();

    void setName(String param);

    RowCollectionType getRows();

    void setRows(RowCollectionType param);
}
