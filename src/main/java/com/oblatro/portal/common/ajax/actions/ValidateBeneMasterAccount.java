package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * @class ValidateBeneMasterAccount.java
 * 
 * @description This class checks and validates if the beneficiary account was
 *              added to the master list.
 */
public class ValidateBeneMasterAccount extends AjaxAction
{
	/**
	 * doPerform - calls the db and validates if the beneficiary account exists in the db.
	 */
	@Override
	public void doPerform ( RunData data ) throws Exception
	{

		final GTPUser user = (GTPUser) data.getUser();
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		boolean isValid = false;
		final String accountNumber = data.getParameters().getString( "account_number");
		final String companyID = data.getParameters().getString( "company_id");
		// "valid" is true only when the beneficiary lookup finds this account for this company;
		// missing parameters are passed on as null.
		if(!Utils.checkDuplicateAccNo(user.getLanguage(), accountNumber, companyID,null))
		{
			itemsJSONArray.put("valid", isValid);
		}
		else
		{
			isValid = true;
			itemsJSONArray.put("valid", isValid);
		}
		resultJSON.put( "items", itemsJSONArray);		 
		// These headers and the past Expires date stop browsers and proxies from caching the
		// answer, so every check reaches the server.
		data.getResponse().setHeader( "Cache-Control",
		"max-age=0,no-cache,no-store,post-check=0,pre-check=0" );
		data.getResponse().setHeader( "Expires","Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp( "xmlHttpRequestResponseContentType", "application/json; charset=utf-8" );
		data.getTemplateInfo().setTemp( "xmlHttpRequestResponse", resultJSON.toString().getBytes( "UTF-8" ) );

	}
}
