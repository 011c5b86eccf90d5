package com.oblatro.portal.opics.model.asoe;

import java.util.List;

/**
 * <p>Java content interface for RowType.
 * <p>
 * 
 */
public interface RowType {



    /**
     * Obtains the value of the values property.
     * 
     * @return
     *     possible object is
     *     {@link com.oblatro.portal.opics.model.asoe.RowType.ValuesType}
     */
    com.oblatro.portal.opics.model.asoe.RowType.ValuesType getValues();

    /**
     * Sets the value of the values property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.oblatro.portal.opics.model.asoe.RowType.ValuesType}
     */
    void setValues(com.oblatro.portal.opics.model.asoe.RowType.ValuesType value);


    /**
     * <p>Java content interface for anonymous complex type.
     * <p>
     * 
     */
    public interface ValuesType {



        /**
         * Gets the value of the value property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the value property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         * getValue().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type are allowed in the list
         * {@link String}
         * 
         * 
         */
        List getValue();

    }

}
