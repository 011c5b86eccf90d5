/*
 * Points the inherited list handling of AbstractHistoryPortlet at the core BK list definition
 * folder, and leaves all other behaviour to the parent class.
 */
package com.oblatro.portal.product.bk.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class BulkListPortlet extends AbstractHistoryPortlet {

	/**
	 * Location of the list XML Definitions
	 */
	public static final String LISTDEF_FOLDER = "core/listdef/customer/BK/";
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.portlets.AbstractHistoryPortlet#getListdefRootFolder()
	 */
	@Override
	public String getListdefRootFolder()
	{
		return LISTDEF_FOLDER;
	}
}
