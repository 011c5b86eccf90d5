package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for a single name/value parameter.
 *
 */
public interface ParamType {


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
     * Sets the value of value property.
     * @param value Property of value.
     */
    public void setValue(String value);

    /**
     * Returns the value of value property.
     * @return  Property of value.
     */
    public String getValue();

}
