package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Wraps the repeated row element. Items are RowType objects, changed through the live list from
 * getRow, since there is no setter for the list.
 */
public interface RowCollectionType {


    /**
     * Gets the value of the row property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the row property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRow().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RowType }
     * 
     * 
     */
    List getRow();

}
