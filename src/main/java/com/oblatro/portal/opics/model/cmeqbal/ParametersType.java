/*
 * Holds one DictionaryType, read and replaced through a single getter-setter pair.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface ParametersType {
    public com.oblatro.portal.opics.model.cmeqbal.DictionaryType getDictionary();
    public void setDictionary(
            com.oblatro.portal.opics.model.cmeqbal.DictionaryType p0);
}
