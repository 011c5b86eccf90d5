package com.oblatro.portal.cash.product.td.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Term deposit history portlet. Its overrides only delegate to AbstractHistoryPortlet; what it
 * adds is the "TD" listdef folder and the fixed-product inquiry methods.
 */
public class TermDepositListPortlet extends AbstractHistoryPortlet {

	/**
	 * Returned by getListdefRootFolder; each product portlet has its own folder under
	 * cash/listdef/customer.
	 */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/TD/";

	/**
	 * Returns the bank list of History for specified order (file number or reference id)
	 *
	 * @param data
	 * @param order
	 */
	@Override
	public JSONObject getBankHistoryJSON(RunData data, String order) {
		// Delegates unchanged, like the other overrides in this class.
		return super.getBankHistoryJSON(data, order);
	}

	/**
	 * Returns the bank list of messages for a specific transaction history
	 * for specified order (file number or reference id)
	 *
	 * @param data
	 * @param order
	 */
	@Override
	public JSONObject getBankThreadHistoryJSON(RunData data, String order) {
		return super.getBankThreadHistoryJSON(data, order);
	}

	/**
	 * Returns the list of History for specified order (file number or reference
	 * id)
	 *
	 * @param data
	 * @param order
	 */
	@Override
	public JSONObject getHistoryJSON(RunData data, String order) {
		return super.getHistoryJSON(data, order);
	}

	/**
	 * Returns the listdef root folder
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

	/**
	 * Returns the list of messages for a specific transaction history
	 * for specified order (file number or reference id)
	 *
	 * @param data
	 * @param order
	 */
	@Override
	public JSONObject getThreadHistoryJSON(RunData data, String order) {
		return super.getThreadHistoryJSON(data, order);
	}

	/**
	 * Returns the inquiry content for specified order (file number or reference id)
	 *
	 * @param data
	 * @param order
	 */
	@Override
	public ElementContainer inquiryHistory(RunData data, String order) {
		return super.inquiryHistory(data, order);
	}

	/**
	 * Returns the inquiry history content for term deposits
	 *
	 * @param data
	 */
	public ElementContainer inquiryTDHistory(RunData data) {
		// The product code is fixed to "TD" here, so no order parameter is needed; other orders go
		// through inquiryHistory.
		return super.inquiryHistory(data, "TD");
	}

	/**
	 * Returns the inquiry thread history content for term deposits
	 *
	 * @param data
	 */
	public ElementContainer inquiryTDThreadHistory(RunData data) {
		return super.inquiryThreadHistory(data, "TD");
	}

}
