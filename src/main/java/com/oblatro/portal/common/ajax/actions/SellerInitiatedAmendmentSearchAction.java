package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.openaccount.product.io.portlets.ImportOpenAccountListPortlet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action used in {@link com.oblatro.portal.openaccount.product.io.portlets.ImportOpenAccountListPortlet}
 * to retrieve {@link ImportOpenAccountListPortlet#getSellerInitiatedAmendmentJSON(RunData)} JSON object
 * 
 */
public class SellerInitiatedAmendmentSearchAction extends AjaxAction {

	/**
	 * Ajax request options
	 */
	public static final String SELLER_AMENDMENT = "SELLER_AMND";

	/**
	 * Ajax option parameter name
	 */
	public static final String AJAXOPTION = "ajaxoption";

	/**
	 * Only the SELLER_AMND option queries the portlet. Any other or missing option produces the
	 * default empty items array.
	 */
	@Override
	public void doPerform(RunData data) throws Exception
	{
		final String option = data.getParameters().getString(AJAXOPTION);
		JSONObject json = new JSONObject();

		if (StringUtils.isNotEmpty(option) && SELLER_AMENDMENT.equals(option)){
			
			json = ((ImportOpenAccountListPortlet) PortletFactory.getPortlet("ImportOpenAccountListPortlet",data)).getSellerInitiatedAmendmentJSON(data);
		}

		// Since there is not data to display in a slide, we will display an array default value
		if (json.length() == 0){
			json.put("items", new JSONArray());
		}

		// These headers stop the browser and proxies from caching the result. The Expires date
		// lies in the past, so the response counts as already stale.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");  //NOSONAR  
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT"); 
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		// The JSON is stored as UTF-8 bytes to match the charset declared in the content type.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",json.toString().getBytes("UTF-8"));
	}
}
