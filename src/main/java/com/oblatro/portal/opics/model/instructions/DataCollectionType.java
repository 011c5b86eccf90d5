/*
 * Wraps one raw list of data items, exposed only through a getter.
 */
package com.oblatro.portal.opics.model.instructions;

import java.util.List;

public interface DataCollectionType {
		public	List	getDataItem();
}
