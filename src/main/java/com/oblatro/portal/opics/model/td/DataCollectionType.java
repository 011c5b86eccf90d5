package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * List of name, value and dataType items. Values stay strings whatever their dataType says.
 */
public interface DataCollectionType {

    /**
     * Gets the value of the dataItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataItemType}
     * 
     * 
     */
    List getDataItem();

}
