/*
 * Wraps a single DictionaryType, which is read and replaced through getDictionary and
 * setDictionary.
 */
package com.oblatro.portal.opics.model.subscription;

public interface ParametersType {

  public com.oblatro.portal.opics.model.subscription.DictionaryType getDictionary();

  public void setDictionary(com.oblatro.portal.opics.model.subscription.DictionaryType value);

}
