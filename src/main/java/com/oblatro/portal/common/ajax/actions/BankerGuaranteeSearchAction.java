/*
 * Answers an AJAX request for banker guarantee data. When ajaxoption is exactly "BGRT" it returns
 * the JSON built by BankerGuaranteePortlet, and otherwise, or when that JSON is empty, it returns
 * {"items":[]}, with no-cache headers and a UTF-8 body.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.bg.portlets.BankerGuaranteePortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class BankerGuaranteeSearchAction extends AjaxAction
{

	@Override
	public void doPerform (RunData data) throws Exception
	{
		final String option = data.getParameters().getString("ajaxoption");
		JSONObject json = new JSONObject();

		// A null or empty option skips the lookup and falls through to the empty items result.
		if (option != null && !"".equals(option))
		{
			if ("BGRT".equals(option))
			{
				json = ((BankerGuaranteePortlet) PortletFactory.getPortlet(
						"BankerGuaranteePortlet", data)).getGuaranteeJSON(data);
			}
		}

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
