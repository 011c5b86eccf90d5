package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Content of an untyped element. The live list can mix plain String text with other objects, so
 * check each item's type before casting.
 */
public interface AnyType {

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object}
     * {@link String}
     * 
     * 
     */
    List getContent();

}
