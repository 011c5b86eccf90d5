/*
 * Reports whether an account number is a valid IBAN for the given country and currency, replying
 * {"responseFlag": true|false}. When the configured account-number check is enabled, a regex must
 * match the whole account string first. Only then is Utils.isIBAN consulted, with a fixed branch
 * code.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBANValidationAction extends AjaxAction {

	/** Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(IBANValidationAction.class);


	/**
	 * Perform.
	* {@inheritDoc}
	 */
	@Override
	public void doPerform(final RunData data) throws Exception
	{
		if (LOG.isDebugEnabled())
		{
			LOG.debug((data.getParameters() != null ? data.getParameters().toString() : ""));
		}
		boolean responseFlag = true;
		String country = data.getParameters().getString("COUNTRY");
		String currency = data.getParameters().getString("CURRENCY");
		String account = data.getParameters().getString("ACCOUNT_NO");

		// IBAN dont have branch number (Use dummy 5 digit number to generate the code)
		String branchCode = "00001";
		
		// Check the account number format when that check is enabled.
		boolean validAccountNumber = true;
		// When the check is disabled, validAccountNumber stays true and only isIBAN decides.
		if(DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED)
		{
			String ibanRegex = DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_REGEX;
			Pattern pattern = Pattern.compile(ibanRegex);
			Matcher matcher = pattern.matcher(account);
			// matches() requires the pattern to cover the entire account string; a match on part
			// of it counts as a failure.
			validAccountNumber = matcher.matches();
		}
		// A failed format check skips isIBAN entirely, so the flag is false without the IBAN check
		// being run.
		if(!validAccountNumber)
		{
			responseFlag = false;
		}
		else if (!Utils.isIBAN(account, branchCode, country, currency))
		{
			responseFlag = false;
		}
		JSONObject json = new JSONObject();
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		// The flag is always present: true only when every enabled check passed.
		json.put("responseFlag", responseFlag);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	}

}
