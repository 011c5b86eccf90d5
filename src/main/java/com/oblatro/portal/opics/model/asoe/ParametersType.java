package com.oblatro.portal.opics.model.asoe;

/**
 * <p>Java content interface for ParametersType.
 * <p>
 * 
 */
public interface ParametersType {



    /**
     * Obtains the value of the dictionary property.
     * 
     * @return
     *     possible object is
     *     {@link DictionaryType}
     */
    DictionaryType getDictionary();

    /**
     * Sets the value of the dictionary property.
     * 
     * @param value
     *     allowed object is
     *     {@link DictionaryType}
     */
    void setDictionary(DictionaryType value);

}
