/*
 * Gives the dictionary's items as one untyped List; no setter is declared.
 */
package com.oblatro.portal.opics.model.xo;

import java.util.List;

public interface DictionaryType
{
	public List getItem();
}
