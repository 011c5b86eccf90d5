/*
 * Gives its data items as one untyped List; no setter is declared.
 */
package com.oblatro.portal.opics.model.xo;

import java.util.List;

public interface DataCollectionType 
{

	public List getDataItem();

}
