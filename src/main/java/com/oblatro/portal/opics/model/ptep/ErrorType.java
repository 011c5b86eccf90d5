package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for ErrorType complex type.</p>
 */
public interface ErrorType{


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
     * <p>Gets the value of the fields property.</p>
     * 
     * 
     */
    FieldCollectionType getFields();


    /**
     * <p>Sets the value of the fields property.</p>
     * 
     */
    void setFields(FieldCollectionType value);


    /**
     * <p>Gets the value of the msgID property.</p>
     * 
     * 
     */
    String getMsgID();


    /**
     * <p>Sets the value of the msgID property.</p>
     * 
     */
    void setMsgID(String value);


    /**
     * <p>Gets the value of the params property.</p>
     * 
     * 
     */
    ParamCollectionType getParams();


    /**
     * <p>Sets the value of the params property.</p>
     * 
     */
    void setParams(ParamCollectionType value);

}
