package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

/**
 * A flat list of items, each with name, value and data type held as Strings.
 */
public interface DataCollectionType {

	/**
	 * Gets the value of the dataItem property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is no <CODE>set</CODE> method for the dataItem property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDataItem().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DataItemType}
	 * 
	 */
	List getDataItem();

}
