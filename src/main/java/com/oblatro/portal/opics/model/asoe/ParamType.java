package com.oblatro.portal.opics.model.asoe;

/**
 * <p>Java content interface for ParamType.
 * <p>
 * 
 */
public interface ParamType {



    /**
     * Obtains the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getName();

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setName(String value);

    /**
     * Obtains the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getValue();

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setValue(String value);

}
