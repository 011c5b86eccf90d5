package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

import javax.xml.bind.Element;

/**
 * Content may mix plain text, numbers and Branch objects, so callers must test each entry's type
 * before casting.
 */
public interface BranchCollectionType {

	/**
	 * Gets the rest of the content model. 
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for this getter method.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Object}
	 * {@link String}
	 * {@link java.math.BigInteger}
	 * {@link com.oblatro.portal.opics.model.eofxs.BranchCollectionType.Branch}
	 * 
	 */
	List getContent();

	/**
	 * Branch entries carry both the JAXB Element marker and BranchType's name accessors.
	 */
	public interface Branch extends Element, BranchType {

	}
}
