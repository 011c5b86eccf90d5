/*
 * Supplies the inherited history portlet with a fixed list-definition root folder ending in the SR
 * segment.
 */
package com.oblatro.portal.product.sr.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class StandbyReceivedListPortlet extends AbstractHistoryPortlet {

	private static final String LISTDEF_FOLDER = "trade/listdef/customer/SR/";

	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
}
