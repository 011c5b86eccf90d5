package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for transaction stream information.
 *
 */
public interface TransactionStreamInfoType {


    /**
     * Sets the value of name property.
     * @param value Property of name.
     */
    public void setName(String value);

    /**
     * Returns the value of name property.
     * @return  Property of name.
     */
    public String getName();

    /**
     * Returns the live list of content values.
     * @return  Property of content.
     */
    public java.util.List getContent();

}
