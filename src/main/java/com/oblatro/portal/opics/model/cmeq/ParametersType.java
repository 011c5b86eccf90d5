/*
 * Wraps a single DictionaryType that can be read and replaced.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface ParametersType
{
  public DictionaryType getDictionary ();

  public void setDictionary (DictionaryType value);

}
