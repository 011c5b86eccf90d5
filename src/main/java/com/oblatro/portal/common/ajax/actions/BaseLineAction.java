/*
 * Returns layout JSON for invoice payable and invoice screens, choosing one of three portlet
 * builders from the ajaxoption parameter: a single invoice payable folder, several selected
 * invoice payables, or several selected invoices for buyer approval. The chosen result is written
 * as UTF-8 JSON with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.openaccount.product.in.portlets.InvoicePortlet;
import com.oblatro.portal.openaccount.product.ip.portlets.InvoicePayablePortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class BaseLineAction extends AjaxAction
{


	@Override
	public void doPerform(RunData data) throws Exception {
		 final String option = data.getParameters().getString("ajaxoption");
	        // Left as an empty object when no option matches; unlike the search actions, it is
	        // then sent as a bare {} with no items array added.
	        JSONObject json = new JSONObject();
	      
	        // Comparing against the literal lets a null option simply match nothing, so no
	        // separate null check is needed.
	        if("IP_REQUEST".equals(option)) {
	            
	            json = ((InvoicePayablePortlet) PortletFactory.getPortlet(
	            		"InvoicePayablePortlet", data)).getIPFolderJSON(data);
	        } 
	        else if ("MULTI_IP_REQUEST".equals(option))
	        {
	        	//Getting layout json for Multi Invoice pay
	        	json = ((InvoicePayablePortlet) PortletFactory.getPortlet(
	            		"InvoicePayablePortlet", data)).getSelectedIPJSON(data);
				
			}
	        else if ("MULTI_IN_REQUEST".equals(option))
	        {
	        	//Getting JSON for Multi invoice buyer approval
	        	json = ((InvoicePortlet) PortletFactory.getPortlet(
	            		"InvoicePortlet", data)).getSelectedINJSON(data);
				
			}
	        
	        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
	        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
	        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");        
	        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	
	}

}
