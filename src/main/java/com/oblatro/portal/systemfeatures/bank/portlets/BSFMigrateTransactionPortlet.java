package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class BSFMigrateTransactionPortlet extends AbstractHistoryPortlet {

	
	/**
	 * Folder to store the list definition files
	 */
	public static final String LISTDEF_FOLDER= "core/listdef/systemfeatures/";

	
	/**
	 * Gets the root folder where the list definitions are stored.
	 * 
	 * @return The list definition root folder
	 */
	@Override
	public String getListdefRootFolder() {
		// Relative folder with a trailing slash, returned as the root for this history portlet's
		// list definitions.
		return LISTDEF_FOLDER;
	}

}
