/*
 * Returns regional account view details for the current user as UTF-8 JSON, fetched from the
 * regional account view portlet when ajaxoption is REGIONALACCTVIEW.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ab.portlets.RegionalAccountViewPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetRegionalAccountViewJSONData extends AjaxAction {
	@Override
	public void doPerform(final RunData data) throws Exception {
		
		final String option = data.getParameters().getString("ajaxoption");
		JSONObject json = new JSONObject();
		
		if(option != null && !"".equals(option) && "REGIONALACCTVIEW".equals(option)){
			json = ((RegionalAccountViewPortlet)PortletFactory.getPortlet("RegionalAccountViewPortlet", data)).getRegionalAccountViewDetails(data.getUser().getId(), data);
		}

		// Any other option, or an empty portlet result, is answered as {"items": []}, so an empty
		// answer still carries an items array.
		if (json.length() == 0) {
			json.put("items", new JSONArray());
		}

		data.getResponse()
				.setHeader("Cache-Control",
						"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}

}
