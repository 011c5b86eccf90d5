package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * One row, whose cells sit in a ValuesType wrapper. The schema fragment gives value minOccurs 0
 * and maxOccurs unbounded, so a row with an empty value list is valid. The {} prefix marks the
 * value element as being in the empty namespace. Cells are AnyType objects held in the live list
 * from getValue.
 */
public interface RowType {


    /**
     * Gets the value of the values property.
     * 
     * @return
     *     possible object is
     *     {@link RowType.ValuesType }
     *     
     */
    RowType.ValuesType getValues();

    /**
     * Sets the value of the values property.
     * 
     * @param value
     *     allowed object is
     *     {@link RowType.ValuesType }
     *     
     */
    void setValues(RowType.ValuesType value);


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}value" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    interface ValuesType {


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
         *    getValue().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link AnyType }
         * 
         * 
         */
        List getValue();

    }

}
