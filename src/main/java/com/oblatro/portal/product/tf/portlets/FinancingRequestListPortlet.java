/*
 * Supplies the inherited history portlet with a fixed list-definition root folder ending in the TF
 * segment.
 */
package com.oblatro.portal.product.tf.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class FinancingRequestListPortlet extends AbstractHistoryPortlet {

	private static final String LISTDEF_FOLDER = "trade/listdef/customer/TF/";

	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

}
