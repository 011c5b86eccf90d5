/*
 * Runs a loan inquiry search for an Ajax caller and returns the result as JSON. Only the
 * ajaxoption value "LNRT" reaches LoanSummaryPortlet; any other option, or a null result from the
 * portlet, yields {"items":[]}. The reply is written with no-cache headers and UTF-8 bytes in
 * temporary template info.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ln.view.portlets.LoanListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loan inquiry search, sending the results to the ajax target zone
 * 
 */
public class LoanInquirySearchAction extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		final String option = data.getParameters().getString("ajaxoption");
		JSONObject json = new JSONObject();

		// Only the exact value "LNRT" passes; the null and empty tests are already covered by the
		// equals check.
		if ((null != option) && !"".equals(option) && "LNRT".equals(option)) {
			final LoanListPortlet portlet = (LoanListPortlet) PortletFactory.getPortlet("LoanSummaryPortlet", data);
			json = portlet.getLoanInquiryJSON(data);
		}
		// Turns a null portlet result into an empty items array, so the client can always read
		// "items".
		if (null == json) {
			json = new JSONObject();
			json.put("items", new JSONArray());
		}
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));

	}
}
