package com.oblatro.portal.opics.model.td;

/**
 * Holds a single DictionaryType, which is read and replaced through its getter and setter.
 */
public interface ParametersType {


    /**
     * Gets the value of the dictionary property.
     * 
     * @return
     *     possible object is
     *     {@link DictionaryType }
     *     
     */
    DictionaryType getDictionary();

    /**
     * Sets the value of the dictionary property.
     * 
     * @param value
     *     allowed object is
     *     {@link DictionaryType }
     *     
     */
    void setDictionary(DictionaryType value);

}
