package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for FieldType complex type.</p>
 */
public interface FieldType{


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
     * <p>Gets the value of the location property.</p>
     * 
     * 
     */
    String getLocation();


    /**
     * <p>Sets the value of the location property.</p>
     * 
     */
    void setLocation(String value);

}
