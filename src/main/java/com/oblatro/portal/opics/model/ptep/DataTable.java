package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for DataTable complex type.</p>
 */
public interface DataTable{


    /**
     * <p>Gets the value of the columns property.</p>
     * 
     * 
     */
    ColumnCollectionType getColumns();


    /**
     * <p>Sets the value of the columns property.</p>
     * 
     */
    void setColumns(ColumnCollectionType value);


    /**
     * <p>Gets the value of the name property.</p>
     * 
     * 
     */
    String getName();


    /**
     * <p>Sets the value of the name property.</p>
     * 
     */
    void setName(String value);


    /**
     * <p>Gets the value of the rows property.</p>
     * 
     * 
     */
    RowCollectionType getRows();


    /**
     * <p>Sets the value of the rows property.</p>
     * 
     */
    void setRows(RowCollectionType value);

}
