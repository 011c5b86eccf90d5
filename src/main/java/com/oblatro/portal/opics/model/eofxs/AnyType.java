/*
 * Exposes an element's mixed content as one untyped List.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface AnyType {

	
	List getContent();
}
