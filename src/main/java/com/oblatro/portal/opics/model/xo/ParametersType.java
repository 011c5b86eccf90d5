/*
 * Exposes a single Dictionary element as a DictionaryType value through a getter and setter pair.
 */
package com.oblatro.portal.opics.model.xo;

public  interface ParametersType {


//------------------------------------------
// Accessor methods for element: Dictionary
//------------------------------------------
    public DictionaryType getDictionary();
    public void setDictionary(DictionaryType lValue);

}
