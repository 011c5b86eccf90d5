/*
 * Converts an amount from a source currency to a destination currency and returns the result as
 * JSON under convertedAmount.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetConvertedAmount extends AjaxAction{
	/**
	 * Converts the given amount from the source currency to the destination currency, using the rates of the user's bank.
	 * @throws Exception 
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		 JSONObject json = new JSONObject();
		
		 String org_amount = data.getParameters().getString("original_amt");  
		 String src_currency = data.getParameters().getString("src_curr");
		 String dest_currency = data.getParameters().getString("dest_curr");
         // Finds the bank by going from the user's company to its owner company and taking that
         // owner's abbreviated name. The conversion uses this bank's rates.
         String bank_abbv_name = GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompanyId()).getOwner_id().intValue()).getAbbv_name();
		 // The amount is passed on as the raw parameter string, with no parsing here.
		 String converted_amount = CurrencyData.convertAmount(org_amount, src_currency, dest_currency, bank_abbv_name);
		 json.put("convertedAmount", converted_amount);

		
		 // These headers stop browsers and proxies from caching the converted amount.
		 data.getResponse().setHeader( "Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0" );
		 data.getResponse().setHeader( "Expires", "Mon, 26 Jul 1997 05:00:00 GMT" );
		 
		 data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		 data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	}
}
