/*
 * Exposes a raw item list through a getter, with no setter declared.
 */
package com.oblatro.portal.opics.model.instructions;

import java.util.List;

public interface DictionaryType {
		public	List	getItem();
	
}
