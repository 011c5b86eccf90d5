/*
 * Wraps a single DictionaryType reference, which can be read and replaced as a whole.
 */
package com.oblatro.portal.opics.model.customer;

public interface ParametersType {


    public DictionaryType getDictionary();

    public void setDictionary(DictionaryType value);

}
