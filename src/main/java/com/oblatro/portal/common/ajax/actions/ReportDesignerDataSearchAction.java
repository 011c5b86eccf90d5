/*
 * Returns report designer list data as JSON for an AJAX request. The ajaxoption parameter selects
 * which JSON method of ReportDesignerListPortlet builds the data. The result is written as UTF-8
 * bytes, with headers that stop caching. A missing or empty option writes nothing, and an unlisted
 * option returns an empty JSON object.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.report.portlets.ReportDesignerListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ReportDesignerDataSearchAction extends AjaxAction 
{

	public void doPerform(RunData data) throws Exception {
		final String option = data.getParameters().getString("ajaxoption");
		if(option != null && !"".equals(option))
		{
			// This empty object is what gets sent when the option matches no branch.
			JSONObject json = new JSONObject();
			
			// Each branch fetches the portlet again through PortletFactory for the current
			// request.
			if("REPORTTPL".equals(option))
			{	
					json = ((ReportDesignerListPortlet) PortletFactory.getPortlet("ReportDesignerListPortlet", data)).getTemplateJSON(data);
			}
			else if("REPORTEXEC".equals(option))
			{	
				json = ((ReportDesignerListPortlet) PortletFactory.getPortlet("ReportDesignerListPortlet", data)).getExecJSON(data);
			}
			else if("REPORTLIST".equals(option))
			{	
				json = ((ReportDesignerListPortlet) PortletFactory.getPortlet("ReportDesignerListPortlet", data)).getReportJSON(data);			}
			else if("REPORTLISTFORSC".equals(option))
			{	
				json = ((ReportDesignerListPortlet) PortletFactory.getPortlet("ReportDesignerListPortlet", data)).getScheduledReportJSON(data);			}
			else if("REPORTLISTFORUPD".equals(option)||"REPORTLISTFORUPDCST".equals(option))
			{	
				json = ((ReportDesignerListPortlet) PortletFactory.getPortlet("ReportDesignerListPortlet", data)).getReportForUpdateJSON(data);			}
			else if("TEMPLATE".equals(option))
			{
				json = ((ReportDesignerListPortlet) PortletFactory.getPortlet("ReportDesignerListPortlet", data)).getReportUploadJSON(data);		
			}
			// These caching headers match those of the other JSON actions: nothing is cached, and
			// the response is already expired.
			data.getResponse().setHeader("Cache-Control",
			"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
			// The bytes are encoded in UTF-8, matching the charset declared in the content type.
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));	
		}
	}
}
