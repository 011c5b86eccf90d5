/*
 * Tells a mobile client which re-authentication type applies to a submit, as the JSON object
 * {"reAuthType": value}. When re-authentication is enabled, the type comes from GTPSecurityCheck.
 * The lookup uses product code "MB", transaction type "01", and the request's list_keys and token.
 * Otherwise the value is an empty string.
 */
package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class RestAPIMobileReauthenticationMode extends AjaxAction {
	private static final String		REAUTH_TYPE					= "reAuthType";
	

	@Override
	public void doPerform(RunData data) throws Exception
	{
		JSONObject resultJSON = new JSONObject();
		data.getParameters().getString("subproductcode");
		String reAuthType = "";
	    // The true argument is passed as given. When this check fails, reAuthType keeps its empty
	    // default.
	    if (GTPSecurityCheck.isReauthenticationEnabled(true))
	    {
            Map<String, String> reAuthConfigParams = new HashMap<String, String>();
            reAuthConfigParams.put("productCode", "MB");
            reAuthConfigParams.put("transactionTypeCode", "01");
            reAuthConfigParams.put("transactionTypeCode", "01");
            reAuthConfigParams.put("list_keys", data.getParameters().get("list_keys")); 
            reAuthConfigParams.put("token", data.getParameters().get("token")); 
            reAuthType =  GTPSecurityCheck.getReAuthType((GTPUser)data.getUser(), "submit", reAuthConfigParams);
	    }
	    resultJSON.put(REAUTH_TYPE,reAuthType);
	    
		data.getResponse().setHeader("Cache-Control",
	            "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
	    // Same no-cache headers as the other JSON actions, so every call asks the server again.
	    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	    
	}
}
