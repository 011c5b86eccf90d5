package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

/**
 * Lists the fields tied to one error, each given by name and location as a FieldType.
 */
public interface FieldCollectionType {

	/**
	 * Gets the value of the field property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is no <CODE>set</CODE> method for the field property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getField().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FieldType}
	 * 
	 */
	List getField();

}
