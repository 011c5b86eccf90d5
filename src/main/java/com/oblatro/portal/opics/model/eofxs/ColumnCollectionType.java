package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

/**
 * Each list entry describes one column by name and data type.
 */
public interface ColumnCollectionType {

	/**
	 * Gets the value of the column property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is no <CODE>set</CODE> method for the column property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getColumn().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ColumnCollectionType.ColumnType}
	 * 
	 */
	List getColumn();

	/**
	 * Both properties are plain Strings; this interface enforces no fixed set of data type names.
	 */
	public interface ColumnType {

		String getName();
		
		void setName(String value);

		String getDataType();
		
		void setDataType(String value);

	}
}
