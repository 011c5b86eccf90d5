/*
 * Exposes a raw List of rows, with no setter or declared element type.
 */
package com.oblatro.portal.opics.model.ptep;

import java.util.List;

public interface RowCollectionType {	
	public List getRow();
}
