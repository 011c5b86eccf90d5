/*
 * Checks that an application date sent by the page matches the selected bank's current date in the
 * bank's own time zone, and returns {"items":{"valid":...}} as JSON.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Date;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Class for Validating the Application Date
 */
public class ValidateApplDate extends AjaxAction{
	
	@Override
	public void doPerform (RunData data) throws Exception
	{
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();

		String bankAbbvName = data.getParameters().getString("bankAbbvName");
		String applDate = data.getParameters().getString("applDate");

        // check application is equal to operational date
        GTPCompany selectedBank = GTPSecurity.getCompany(bankAbbvName);
        
        Date bankDate = null;
        String bDate = null;
        if ((selectedBank != null) && (selectedBank.getTimeZone() != null))
        {
        	bankDate = Utils.getUserDateTime(selectedBank.getTimeZone());
        	// The bank date is turned into a string by ConvertTools.normalizeXML so that it can be
        	// compared with applDate as text.
        	bDate = ConvertTools.normalizeXML(bankDate, data);
        }
        // The date is invalid only when both dates are known and differ, and then the bank date is
        // returned as bDate. An unknown bank, a bank with no time zone or a missing applDate all
        // count as valid.
        if (bDate != null && applDate != null && (bDate == null || applDate == null || !bDate.equals(applDate))) {
        	itemsJSONArray.put("valid", false);
        	itemsJSONArray.put("bDate", bDate);
        }else{
        	itemsJSONArray.put("valid", true);
        }
        
        resultJSON.put("items", itemsJSONArray);
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
        // Set the JSON content type with its charset
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	}
	
}
