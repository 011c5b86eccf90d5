package com.oblatro.portal.opics.model.asoe;

import java.util.List;

/**
 * <p>Java content interface for ParamCollectionType.
 * <p>
 * 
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
     * getParam().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type are allowed in the list
     * {@link com.oblatro.portal.opics.model.asoe.ParamType}
     * 
     * 
     */
    List getParam();

}
