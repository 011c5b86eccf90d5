/*
 * Wraps one raw list of errors, reachable only through its getter.
 */
package com.oblatro.portal.opics.model.instructions;

import java.util.List;

public interface ErrorCollectionType {
		public	List	getError();
}
