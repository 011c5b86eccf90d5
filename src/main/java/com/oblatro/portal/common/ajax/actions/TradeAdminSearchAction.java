/*
 * Answers an Ajax list request by choosing one of five TradeAdminListPortlet JSON builders from
 * the ajaxoption parameter. The result is written as UTF-8 bytes, with no-cache headers, into the
 * xmlHttpRequestResponse temp value.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.middleoffice.portlets.TradeAdminListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Action used in {@link com.oblatro.portal.middleoffice.portlets.TradeAdminListPortlet}
 *
 */
public class TradeAdminSearchAction extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception
	{
		final String option = data.getParameters().getString("ajaxoption");
		// A null or empty option writes nothing, not even headers; an unrecognised option still
		// responds, with an empty JSON object.
		if (option != null && !"".equals(option)){
		JSONObject json = new JSONObject();
		if ("BANKMAINT".equals(option))
		{
			json = ((TradeAdminListPortlet) PortletFactory.getPortlet("TradeAdminListPortlet", data)).getBankJSON(data);
		}else if ("PHRASESMAINT".equals(option))
		{
			json = ((TradeAdminListPortlet) PortletFactory.getPortlet("TradeAdminListPortlet", data)).getPhrasesJSON(data);
		}else if ("CPMAINT".equals(option))
		{
			json = ((TradeAdminListPortlet) PortletFactory.getPortlet("TradeAdminListPortlet", data)).getCounterpartyJSON(data);
		}else if ("INQUIRYTRANS".equals(option))
		{
			json = ((TradeAdminListPortlet) PortletFactory.getPortlet("TradeAdminListPortlet", data)).getInquiryJSON(data);
		}else if ("REJECTEDINQUIRY".equals(option))
		{
			json = ((TradeAdminListPortlet) PortletFactory.getPortlet("TradeAdminListPortlet", data)).getRejectedInquiryJSON(data);
		}

		// The past Expires date together with Cache-Control stops browsers and proxies from
		// reusing an earlier list.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0"); //NOSONAR  
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT"); //NOSONAR 
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",json.toString().getBytes("UTF-8"));
		}
	}
}
