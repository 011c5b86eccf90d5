/*
 * Answers an AJAX request whether re-authentication is enabled for the action code in the request.
 * The answer is a small XML document stored as the AJAX response. A missing or empty action code
 * gives false without asking the authentication service, and any failure gives a fixed error
 * document with status 500.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.services.security.authentication.GTPAuthenticationService;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class Reauthentication extends AjaxAction 
{

	public Reauthentication() 
	{
		super();
	}

	@Override
	public void doPerform(RunData data) throws Exception 
	{

		try{
			String[] params = this.getXMLHTTPRequestContent(data.getRequest());
			String action = params[0];
			boolean enabled = false;
			// The service is asked only for a non-empty action code.
			if(action != null && action.length()!=0)
			{
				enabled = getAuthenticationInstance().isEnabled(action);
			}
			else
			{
				enabled = false;
			}
			// For example, an enabled action yields <response success="true">true</response>.
			StringBuilder response = new StringBuilder ("<response success=\"true\">");
			response.append(enabled);					   		
			response.append("</response>");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", response.toString());
		}
		catch(Exception e){
			// Any exception is reported as the same technical error body with HTTP status 500.
			StringBuilder response = new StringBuilder ("<response success=\"false\">");
			response.append("<error><code></code><message>Technical Error</message></error>");			
			response.append("</response>");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", response.toString());
			data.getResponse();
			data.setStatusCode(500);		
		}
	}


	/**
	 * Reads the action code of the request.
	 */
	public String[] getXMLHTTPRequestContent(HttpServletRequest request)
	{
		// The action code is returned as the only element of the array.
		String action = request.getParameter("actioncode");

		return (new String[] {action});
	}
	
	private GTPAuthenticationService getAuthenticationInstance()
	{
	    return (GTPAuthenticationService) TurbineServices.getInstance().getService("GTPAuthenticationService");
	}

}
