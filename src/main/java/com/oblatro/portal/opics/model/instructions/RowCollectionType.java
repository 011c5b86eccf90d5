package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for a collection of rows.
 *
 */
public interface RowCollectionType {


    /**
     * Returns the live list of row values.
     * @return  Property of row.
     */
    public java.util.List getRow();

}
