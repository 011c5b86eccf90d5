package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.iu.portlets.IssuedUndertakingPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

 /**
  * Returns the issued undertakings as JSON for the BGRT option.
  */
public class IssuedUndertakingSearchAction extends AjaxAction {
	@Override
	public void doPerform (RunData data) throws Exception{
		String option = data.getParameters().getString("ajaxoption");
		JSONObject json = new JSONObject();
		// Only the "BGRT" option queries the portlet. Null, empty or other options fall through to
		// the empty-items reply.
		if (!"".equals(option) && null!=option && "BGRT".equals(option)){
			json = ((IssuedUndertakingPortlet) PortletFactory.getPortlet("IssuedUndertakingPortlet", data)).getUndertakingJSON(data);
		}
		// The client always receives an "items" key, even when the portlet returned an empty
		// object.
		if (json.length() == 0)
		{
			JSONArray array = new JSONArray();
			json.put("items", array);
		}
		//Prevent the browser from caching the response
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// An Expires date in the past marks the reply as already stale.
		data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
		// Set the JSON content type with its charset
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));

	}
}
