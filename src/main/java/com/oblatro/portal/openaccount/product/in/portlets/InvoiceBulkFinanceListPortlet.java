/*
 * Points the inherited history list portlet at the customer IN list-definition folder by returning
 * a fixed path.
 */
package com.oblatro.portal.openaccount.product.in.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class InvoiceBulkFinanceListPortlet extends AbstractHistoryPortlet {

	public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IN/";

	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
}
