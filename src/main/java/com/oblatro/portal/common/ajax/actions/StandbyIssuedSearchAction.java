package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.si.portlets.StandbyIssuedPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action used in {@link StandbyIssuedPortlet} to retrieve {@link StandbyIssuedPortlet#getStandByIssuedJSON(RunData)} JSON object
 *
 */
public class StandbyIssuedSearchAction extends AjaxAction {	

	/**
	 * Only the SBLC option queries the portlet. Otherwise the client receives {"items":[]}.
	 */
	@Override
	public void doPerform(RunData data) throws Exception
	{
		String option = data.getParameters().getString("ajaxoption");
		JSONObject json = new JSONObject();
		if (option != null && !"".equals(option) && "SBLC".equals(option))
		{
			json = ((StandbyIssuedPortlet) PortletFactory.getPortlet("StandbyIssuedPortlet", data)).getStandByIssuedJSON(data);
		}

		// Since there is not data to display in a slide, we will display an array default value
		if (json.length() == 0){
			json.put("items", new JSONArray());
		}

		// The headers disable caching so every request returns current data.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");  //NOSONAR  
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT"); 
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",json.toString().getBytes("UTF-8"));
	}
}
