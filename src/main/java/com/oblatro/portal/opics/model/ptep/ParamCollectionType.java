/*
 * Exposes a raw List of parameters, with no setter or declared element type.
 */
package com.oblatro.portal.opics.model.ptep;

import java.util.List;

public interface ParamCollectionType {	
	public List getParam();
}
