package com.oblatro.portal.product.ec.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

/**
 * ExportCollectionListPortlet
 * 
 * 
 */
public class ExportCollectionListPortlet extends AbstractHistoryPortlet {
	
	/** The listdef folder containing list XML definition files. */
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/EC/";

	/**
	 * Points the inherited history list at the folder holding the EC list definitions.
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

}
