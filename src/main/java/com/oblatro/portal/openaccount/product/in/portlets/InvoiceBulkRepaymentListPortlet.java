/*
 * Returns the same customer IN list-definition folder as the bulk finance list, so the inherited
 * history listing reads its definitions there.
 */
package com.oblatro.portal.openaccount.product.in.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class InvoiceBulkRepaymentListPortlet extends AbstractHistoryPortlet {

	public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IN/";

	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
}
