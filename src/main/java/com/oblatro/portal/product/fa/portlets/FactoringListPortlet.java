package com.oblatro.portal.product.fa.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

/**
 * The Class FactoringListPortlet that render the History list
 * 
 */
public class FactoringListPortlet extends AbstractHistoryPortlet {

	/** The listdef folder. */
	public static final String LISTDEF_FOLDER = "trade/listdef/customer/FA/";

	/**
	 * Points the inherited history list at the FA list definition folder, which is also public.
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
}
