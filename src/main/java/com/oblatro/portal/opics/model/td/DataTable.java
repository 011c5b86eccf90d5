package com.oblatro.portal.opics.model.td;

/**
 * A named table whose columns and rows are set as separate objects; nothing here keeps the two in
 * step.
 */
public interface DataTable {
    
    /**
     * Gets the value of the columns property.
     * 
     */
    ColumnCollectionType getColumns();

    /**
     * Sets the value of the columns property.
     * 
     */
    void setColumns(ColumnCollectionType value);

    /**
     * Gets the value of the name property.
     * 
     */
    String getName();

    /**
     * Sets the value of the name property.
     * 
     */
    void setName(String value);

    /**
     * Gets the value of the rows property.
     * 
     */
    RowCollectionType getRows();

    /**
     * Sets the value of the rows property.
     * 
     */
    void setRows(RowCollectionType value);
}
