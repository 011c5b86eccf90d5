/*
 * Computes the given percentage of a grand total and returns it as JSON, formatted for the base
 * currency.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;

import java.math.BigDecimal;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetBaseCurrencyAmount extends AjaxAction{
	/**
	 * Computes the financed percentage of the grand total and returns it formatted in the base currency.
	 * @throws Exception 
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		 JSONObject json = new JSONObject();
		 JSONArray baseAmountJsonArray = new JSONArray();
		 
		 String currency = data.getParameters().getString("base_ccy");
		 String percentage = data.getParameters().getString("finance_percentage");
		 String grandTotal = data.getParameters().getString("grand_total");
	
		 //calculate the base amount
		 BigDecimal totalAmt = ConvertTools.stringAmountToBigDecimal(grandTotal, data);
		 // For example, a grand total of 2000 and a finance_percentage of 25 give about 500 after
		 // the two multiplications.
		 totalAmt = totalAmt.multiply(new BigDecimal(percentage));
		 totalAmt = totalAmt.multiply(new BigDecimal(0.01));
		 // The result is sent as a one-element array under baseAmountJsonArray.
		 baseAmountJsonArray.put(CurrencyData.formatAmount(totalAmt.toString(), currency));
		 json.put("baseAmountJsonArray", baseAmountJsonArray);
		
		 // These headers stop browsers and proxies from caching the computed amount.
		 data.getResponse().setHeader( "Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0" );
		 data.getResponse().setHeader( "Expires", "Mon, 26 Jul 1997 05:00:00 GMT" );
		 
		 data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		 data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	}
}
