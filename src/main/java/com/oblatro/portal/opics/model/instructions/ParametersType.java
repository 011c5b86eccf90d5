package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface holding the dictionary parameters.
 *
 */
public interface ParametersType {


    /**
     * Returns the value of dictionary property.
     * @return  Property of dictionary.
     */
    public com.oblatro.portal.opics.model.instructions.DictionaryType getDictionary();

    /**
     * Sets the value of dictionary property.
     * @param value Property of dictionary.
     */
    public void setDictionary(com.oblatro.portal.opics.model.instructions.DictionaryType value);

}
