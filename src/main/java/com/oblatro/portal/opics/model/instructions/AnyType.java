/*
 * Exposes one raw List as its whole content, with no setter declared.
 */
package com.oblatro.portal.opics.model.instructions;

import java.util.List;

public interface AnyType {
		public	List	getContent();
}
