package com.oblatro.portal.product.el.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

/**
 * ExportLetterOfCreditListPortlet
 * 
 * 
 */
public class ExportLetterOfCreditListPortlet extends AbstractHistoryPortlet {

	/** The listdef folder containing list XML definition files. */
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/EL/";

	/**
	 * Points the inherited history list at the folder holding the EL list definitions.
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

}
