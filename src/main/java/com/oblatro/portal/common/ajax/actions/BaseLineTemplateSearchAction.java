/*
 * Returns the upload template list for either invoice payables (IPTEMPLATESREQ) or invoices
 * (INTEMPLATESREQ), each from its own list portlet's getUploadTemplateJSON. Any other, null or
 * empty option, or an empty result, falls back to {"items":[]}. The body goes out as UTF-8 JSON
 * with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.openaccount.product.in.portlets.InvoiceListPortlet;
import com.oblatro.portal.openaccount.product.ip.portlets.InvoicePayableListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseLineTemplateSearchAction  extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {	
		final String option = data.getParameters().getString(
				"ajaxoption");
		JSONObject json = new JSONObject();

		if (option != null && !"".equals(option)) {
			
			 // The two template codes are tested in turn; the nested if inside the else branch
			 // behaves like an else-if, so at most one portlet is queried.
			 if ("IPTEMPLATESREQ".equals(option))
			 {
				 json = ((InvoicePayableListPortlet) PortletFactory.getPortlet(
                   	"InvoicePayableListPortlet", data)).getUploadTemplateJSON(data);

            }
			 else
			 {
                 if ("INTEMPLATESREQ".equals(option))
                 {
                	 json = ((InvoiceListPortlet) PortletFactory.getPortlet(
                         	"InvoiceListPortlet", data)).getUploadTemplateJSON(data);
				 }
			}

		}


		if (json.length() == 0) {
			json.put("items", new JSONArray());
		}

		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");

		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}
}
