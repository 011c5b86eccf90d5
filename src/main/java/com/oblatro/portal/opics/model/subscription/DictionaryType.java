/*
 * Exposes the entries of a dictionary as a single list.
 */
package com.oblatro.portal.opics.model.subscription;

import java.util.List;

public interface DictionaryType
{
	public List getItem();
}
