package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.portlets.ListdefPortlet;

/**
 * This Class extends from ListdefPortlet. It overrides the method getListdefRootFolder, to return the
 * right root folder: core/listdef/customer/
 */
public class CSFFscmProgListPortlet extends ListdefPortlet
{
	/** The Constant LISTDEF_FOLDER. */
	public static final String LISTDEF_FOLDER = "core/listdef/customer/";

	/**
	 * This method is used to return the listdef root folder.
	 * @return A String
	 */
	@Override
	public String getListdefRootFolder() {
		// Listdef files for this portlet are resolved under core/listdef/customer/ instead of the
		// inherited root folder.
		return LISTDEF_FOLDER;
	}
}
