package com.oblatro.portal.opics.model.td;

/**
 * One named value kept as a String; dataType is a separate string naming its type.
 */
public interface DataItemType {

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
     * Gets the value of the value property.
     * 
     */
    String getValue();

    /**
     * Sets the value of the value property.
     * 
     */
    void setValue(String value);

    /**
     * Gets the value of the dataType property.
     * 
     */
    String getDataType();

    /**
     * Sets the value of the dataType property.
     * 
     */
    void setDataType(String value);

}
