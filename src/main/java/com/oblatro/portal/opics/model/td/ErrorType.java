package com.oblatro.portal.opics.model.td;

/**
 * One error: a message ID together with its parameters and the fields it concerns. Each collection
 * is held as its own wrapper object.
 */
public interface ErrorType {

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
     * Gets the value of the fields property.
     * 
     */
    FieldCollectionType getFields();

    /**
     * Sets the value of the fields property.
     * 
     */
    void setFields(FieldCollectionType value);

    /**
     * Gets the value of the msgID property.
     * 
     */
    String getMsgID();

    /**
     * Sets the value of the msgID property.
     * 
     */
    void setMsgID(String value);

    /**
     * Gets the value of the params property.
     * 
     */
    ParamCollectionType getParams();

    /**
     * Sets the value of the params property.
     * 
     */
    void setParams(ParamCollectionType value);

}
