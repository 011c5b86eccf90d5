/*
 * Wraps one DictionaryType value behind a getter and setter pair.
 */
package com.oblatro.portal.opics.model.ptep;

public interface ParametersType {	
	public DictionaryType getDictionary();
	
	public void setDictionary(DictionaryType value);
}
