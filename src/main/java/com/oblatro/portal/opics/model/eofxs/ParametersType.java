/*
 * Wraps one DictionaryType, with a getter and a setter for it.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface ParametersType {

    DictionaryType getDictionary();

    void setDictionary(DictionaryType value);

}
