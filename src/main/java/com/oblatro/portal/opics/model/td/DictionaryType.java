package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Key and value dictionary. The live list holds ItemTdTransaction entries, and this interface does
 * not reject duplicate keys.
 */
public interface DictionaryType {

    /**
     * Gets the value of the item property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the item property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ItemTdTransaction}
     * 
     * 
     */
    List getItem();

}
