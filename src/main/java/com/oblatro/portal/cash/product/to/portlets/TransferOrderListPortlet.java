package com.oblatro.portal.cash.product.to.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Transfer order history portlet. Only the listdef folder and the "TO" product code differ from
 * the parent.
 */
public class TransferOrderListPortlet extends AbstractHistoryPortlet {

	public static final String LISTDEF_FOLDER = "cash/listdef/customer/TO/";

	/**
	 * Returns the listdef root folder
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

	/**
	 * Returns the inquiry history content for transfer orders
	 *
	 * @param data
	 */
	public ElementContainer inquiryTOHistory(RunData data) {
		// Passes the fixed code "TO" instead of an order taken from the request.
		return super.inquiryHistory(data, "TO");
	}
	/**
	 * Returns the inquiry thread history content for transfer orders
	 *
	 * @param data
	 */
	public ElementContainer inquiryTOThreadHistory(RunData data) {
		return super.inquiryThreadHistory(data, "TO");
	}

}
