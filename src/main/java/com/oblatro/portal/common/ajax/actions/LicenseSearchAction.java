/*
 * Returns the license list as JSON when ajaxoption is exactly "BLSDEF". Any other option, or an
 * empty portlet result, gives {"items": []}, so callers always receive an items array.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ls.portlets.LicensePortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class LicenseSearchAction.
 */
public class LicenseSearchAction extends AjaxAction
{

	/**
	 * Perform.
	 * {@inheritDoc}
	 */
	@Override
	public void doPerform(RunData data) throws Exception
	{
		// gets request option
		final String option = data.getParameters().getString("ajaxoption");

		JSONObject json = new JSONObject();
		// The match is exact and case-sensitive; "blsdef" takes the empty-items path.
		if (option != null && !"".equals(option) && "BLSDEF".equals(option))
		{
			final LicensePortlet portlet = (LicensePortlet) PortletFactory.getPortlet("LicensePortlet",
					data);

			// The portlet's object replaces the default, so the check below tests the portlet's
			// result.
			json = portlet.getLicenseJSON(data);
		}
		// An empty result still carries an empty items array
		if (json.length() == 0)
		{
			json.put("items", new JSONArray());
		}
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	}
}
