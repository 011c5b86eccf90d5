/*
 * Returns the content of one transaction to a mobile client as UTF-8 JSON, with audit calls before
 * and after. The request is first checked against the user's context; if that check fails, the
 * request is audited with "C" and ends in a GTPException with a localized message. Otherwise the
 * content string is fetched. The literal "failed" becomes an error object, and any other content
 * is wrapped in a record element and converted from XML to JSON.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.mobile.transaction.content.MobileTransactionContent;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetPendingTransactionMobile extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(GetPendingTransactionMobile.class);
	private static final String RECORD_END = "</record>";
	private static final String ERROR = "error";
	private static final String RECORD = "<record>";
	private static final String MESSAGE = "message";
	/**
	 * Held as Object and compared with equals against the content string, so the match is on the
	 * text "failed".
	 */
	private static final Object FAILED = "failed";
	
	@Override
	public void doPerform(RunData data) throws Exception {

		final GTPUser user = (GTPUser) data.getUser();
		JSONObject json = new JSONObject();
		String content = null;

		Audit.audit(data, "Y");

	    if (!GTPSecurityCheck.checkContext(data) ) {
	        LOG.warn(new StringBuilder("Security : User (")
                    .append(data.getUser().getName())
                    .append("/")
                    .append(((GTPUser) data.getUser()).getCompany_abbv_name())
                    .append(") has no access to record.").toString());
			Audit.audit(data, "C");
			json.put(MESSAGE,Localization.getGTPString(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"));
            throw new GTPException(data, Localization.getGTPString(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"));
		}
		
		content = MobileTransactionContent.getContent(data);
		
		if(FAILED.equals(content)) {
			data.getTemplateInfo().getTemp(MESSAGE);
			// An error message left in the template temp values is preferred; without one, the
			// error value is "failed".
			if(data.getTemplateInfo().getTemp(MESSAGE) != null) {
				json.put(ERROR, data.getTemplateInfo().getTemp(MESSAGE));
			}else {
				json.put(ERROR, FAILED);
			}
		}else{
			// Wrapping the content in one record element gives the XML a single root, so the
			// resulting JSON has one top-level "record" key.
			json = XML.toJSONObject(RECORD+content+RECORD_END);
		}
		Audit.updateContext(data, (GTPUser) data.getUser(), "Y", true);
		Audit.saveContext(data);
		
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
