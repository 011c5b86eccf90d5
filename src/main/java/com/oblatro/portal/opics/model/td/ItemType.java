package com.oblatro.portal.opics.model.td;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="value" use="required" type="{}TextlValue" />
 *       &lt;attribute name="key" use="required" type="{}TextlValue" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public interface ItemType {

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
     * Gets the value of the key property.
     * 
     */
    String getKey();

    /**
     * Sets the value of the key property.
     * 
     */
    void setKey(String value);

}
