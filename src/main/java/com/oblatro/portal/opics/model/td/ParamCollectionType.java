package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Wraps the repeated param element. Items are ParamType objects, added or removed through the live
 * list from getParam, since there is no setter for the whole list.
 */
public interface ParamCollectionType {


    /**
     * Gets the value of the param property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the param property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParam().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ParamType }
     * 
     * 
     */
    List getParam();

}
