/*
 * Wraps one raw list of fields, reachable only through its getter.
 */
package com.oblatro.portal.opics.model.instructions;

import java.util.List;

public interface FieldCollectionType {
		public	List	getField();
}
