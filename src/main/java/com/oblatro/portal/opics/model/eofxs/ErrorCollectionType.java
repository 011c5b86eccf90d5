package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

/**
 * Each ErrorType carries its own fields and params collections, so one error can refer to several
 * fields.
 */
public interface ErrorCollectionType {

	/**
	 * Gets the value of the error property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is no <CODE>set</CODE> method for the error property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getError().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ErrorType}
	 * 
	 */
	List getError();

}
