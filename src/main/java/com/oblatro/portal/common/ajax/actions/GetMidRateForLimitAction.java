/*
 * Looks up mid TT exchange rates for one or more currency pairs at a given bank and returns them
 * as a JSON object. Each rate is stored under a client-chosen key, so several form fields can be
 * filled from one request.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * This Ajax action retrieves the current mid exchange rate and returns it to the form that invokes the action
 */
public class GetMidRateForLimitAction extends AjaxAction
{
    /**
     * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
     */
    @Override
    public void doPerform(final RunData rundata) throws Exception
    {
        final JSONObject jsonObject = new JSONObject();
        final String bankAbbvName = rundata.getParameters().getString("bank_abbv_name");
        final String requestCurrency = rundata.getParameters().getString("currency");
        // Entries are comma-separated, each in the form FROM_TO_KEY. For example, "EUR_USD_amt1"
        // asks for the EUR to USD rate and stores it under "amt1".
        final String[] currencyArray = requestCurrency.split(",");
        for (final String currency: currencyArray){
        	 // An entry with fewer than three underscore-separated parts makes the array index
        	 // throw.
        	 final String[] curr = currency.split("_");
        	 final Rate rate = CurrencyData.getRate(curr[0], curr[1], bankAbbvName);
             jsonObject.put(curr[2], rate.getMid_tt_rate().getValue().doubleValue());
             // Written on every pass, so with several pairs only the last rate's type remains.
             jsonObject.put("rateType", rate.getRateType());
        }
       
        rundata.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        rundata.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

        rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonObject.toString().getBytes("UTF-8"));
    }
}
