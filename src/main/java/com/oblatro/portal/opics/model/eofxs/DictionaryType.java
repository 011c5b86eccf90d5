/*
 * Exposes a dictionary's entries as one untyped List returned by getItem.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface DictionaryType {

	List getItem();
}
