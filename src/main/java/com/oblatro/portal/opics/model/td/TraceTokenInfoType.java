package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * sequenceLevel is held as a String, so values compare as text unless they are parsed first. For
 * example, "10" sorts before "9" as text. getContent returns the live list of String content,
 * which is changed in place since there is no setter for the list.
 */
public interface TraceTokenInfoType {


    /**
     * Gets the value of the transactionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getTransactionId();

    /**
     * Sets the value of the transactionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setTransactionId(String value);

    /**
     * Gets the value of the sequenceLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getSequenceLevel();

    /**
     * Sets the value of the sequenceLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setSequenceLevel(String value);

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getId();

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setId(String value);

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    List getContent();

}
