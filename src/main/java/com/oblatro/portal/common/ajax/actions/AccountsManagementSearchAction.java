/*
 * Serves account search results as uncached UTF-8 JSON from the accounts management list portlet,
 * choosing the query by the ajaxoption parameter.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.systemfeatures.customer.portlets.AccountsManagementListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class AccountsManagementSearchAction extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		JSONObject json;

        String search_type = data.getParameters().getString("ajaxoption");
		// Stays an empty object, serialized as {}, when ajaxoption is missing, empty or not one of
		// the known values.
		json = new JSONObject();
        if (search_type != null && !"".equals(search_type)){
			// The four account kinds share one query, while each of the two bill options has its
			// own.
			if ("BENEFICIARY_ACCOUNT".equals(search_type) || "SWIFT_ACCOUNT".equals(search_type) || "BANK_BILL_ACCOUNT".equals(search_type) || "OTHER_ACCOUNT".equals(search_type)) {
				json = ((AccountsManagementListPortlet)PortletFactory.getPortlet("AccountsManagementListPortlet",data)).getAccountsJSON(data);
			} else if ("AVAILABLE_BILL_ACCOUNT".equals(search_type)) {
				json = ((AccountsManagementListPortlet)PortletFactory.getPortlet("AccountsManagementListPortlet",data)).getAvailableBillJSON(data);
			} else if ("BILL_ACCOUNT".equals(search_type)) {
				json = ((AccountsManagementListPortlet)PortletFactory.getPortlet("AccountsManagementListPortlet",data)).getUsedBillJSON(data);
			}
		}
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",	"application/json; charset=utf-8");
		// The body is stored as UTF-8 bytes, matching the charset declared above.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",json.toString().getBytes("UTF-8"));
	}
}
