/*
 * Returns buyer-initiated amendment JSON from the export open account list portlet when ajaxoption
 * equals "BUYER_AMND", and otherwise returns {"items":[]}. The parameter name and the option value
 * are public constants that other code may reference.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.openaccount.product.ea.portlets.ExportOpenAccountListPortlet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class BuyerInitiatedAmendmentSearchAction
 */
public class BuyerInitiatedAmendmentSearchAction extends AjaxAction {
	
	/** The Buyer Initiated Amendment ajax option value. */
	public static final String BUYER_AMENDMENT                    = "BUYER_AMND";
	
	/** The ajaxoption parameter name. */
	public static final String AJAXOPTION                  = "ajaxoption";

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		final String option = data.getParameters().getString(AJAXOPTION);
		JSONObject json = new JSONObject();

		// StringUtils.isNotEmpty is false for both null and "", so this one call covers both of
		// those cases.
		if (StringUtils.isNotEmpty(option)) {
			if(BUYER_AMENDMENT.equals(option)) {

				json = ((ExportOpenAccountListPortlet) PortletFactory
						.getPortlet("ExportOpenAccountListPortlet", data))
						.getBuyerInitiatedAmendmentJSON(data);
			} 
		}

		// An empty result, from an unmatched option or an empty portlet reply, becomes
		// {"items":[]} before the no-cache headers and the UTF-8 body are set.
		if (json.length() == 0) {
			json.put("items", new JSONArray());
		}

		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse()
				.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));

	}

}
