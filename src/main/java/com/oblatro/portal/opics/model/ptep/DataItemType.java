package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for DataItemType complex type.</p>
 */
public interface DataItemType{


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
     * <p>Gets the value of the dataType property.</p>
     * 
     * 
     */
    String getDataType();


    /**
     * <p>Sets the value of the dataType property.</p>
     * 
     */
    void setDataType(String value);

}
