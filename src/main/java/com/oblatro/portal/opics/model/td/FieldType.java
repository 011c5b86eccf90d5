package com.oblatro.portal.opics.model.td;

/**
 * A field named by an error, with its location given as a string.
 */
public interface FieldType {

    /**
     * Gets the value of the name property.
     * 
     */
    String getName();

    /**
     * Sets the value of the name property.
     * 
     */
    void setName(String value);

    /**
     * Gets the value of the location property.
     * 
     */
    String getLocation();

    /**
     * Sets the value of the location property.
     * 
     */
    void setLocation(String value);

}
