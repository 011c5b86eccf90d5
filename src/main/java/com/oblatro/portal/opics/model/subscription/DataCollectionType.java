/*
 * Exposes the data items of a collection as one list.
 */
package com.oblatro.portal.opics.model.subscription;

import java.util.List;

public interface DataCollectionType 
{

	public List getDataItem();

}
