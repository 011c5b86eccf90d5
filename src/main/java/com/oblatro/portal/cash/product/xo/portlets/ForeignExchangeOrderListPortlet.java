/*
 * Supplies the listdef root folder for foreign exchange order history lists; everything else comes
 * from AbstractHistoryPortlet.
 */
package com.oblatro.portal.cash.product.xo.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class ForeignExchangeOrderListPortlet extends AbstractHistoryPortlet {

	public static final String LISTDEF_FOLDER = "cash/listdef/customer/XO/";

	/**
	 * Returns the listdef root folder
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}


}
