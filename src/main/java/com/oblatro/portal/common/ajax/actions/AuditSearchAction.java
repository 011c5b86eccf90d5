/*
 * Returns audit entries as uncached UTF-8 JSON from the audit list portlet, picking the login
 * audit or the general audit by the ajaxoption parameter.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.admin.audit.portlets.AuditListPortlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class AuditSearchAction extends AjaxAction {
    @Override
	public void doPerform(RunData data) throws Exception {
		
		String option = data.getParameters().getString("ajaxoption");
		// A missing or empty option sets no response at all.
		if (option != null && !"".equals(option)) {
			JSONObject json = new JSONObject();
			if ("AUDITLOGIN".equals(option)) {
				json = ((AuditListPortlet)PortletFactory.getPortlet("AuditListPortlet",data)).getAuditLoginJSON(data);
			} else {
				json = ((AuditListPortlet)PortletFactory.getPortlet("AuditListPortlet",data)).getAuditJSON(data);
			}
			
			data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",	"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",json.toString().getBytes("UTF-8"));
		}
	}
}
