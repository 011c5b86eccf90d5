package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Every field here is a String, including overrideRegionalSettings, so callers must parse it
 * themselves when they need a typed value. getContent returns the live list of text content, which
 * is changed in place since there is no setter for the list. The other five properties
 * (cultureTag, branch, instanceID, overrideRegionalSettings and srID) each have their own getter
 * and setter.
 */
public interface SessionInfoType {


    /**
     * Gets the value of the cultureTag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getCultureTag();

    /**
     * Sets the value of the cultureTag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setCultureTag(String value);

    /**
     * Gets the value of the branch property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getBranch();

    /**
     * Sets the value of the branch property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setBranch(String value);

    /**
     * Gets the value of the instanceID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getInstanceID();

    /**
     * Sets the value of the instanceID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setInstanceID(String value);

    /**
     * Gets the value of the overrideRegionalSettings property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getOverrideRegionalSettings();

    /**
     * Sets the value of the overrideRegionalSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setOverrideRegionalSettings(String value);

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

    /**
     * Gets the value of the srID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    String getSrID();

    /**
     * Sets the value of the srID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    void setSrID(String value);

}
