package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for ItemType complex type.</p>
 */
public interface ItemType{


    /**
     * <p>Gets the value of the value property.</p>
     * 
     * 
     */
    String getValue();


    /**
     * <p>Sets the value of the value property.</p>
     * 
     */
    void setValue(String value);


    /**
     * <p>Gets the value of the key property.</p>
     * 
     * 
     */
    String getKey();


    /**
     * <p>Sets the value of the key property.</p>
     * 
     */
    void setKey(String value);

}
