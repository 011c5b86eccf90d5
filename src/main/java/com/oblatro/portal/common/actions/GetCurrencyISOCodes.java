package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Collection;
import java.util.Iterator;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Returns a list of iso_code of all Currencies
 * 
 * This is to be used for AJAX autocompletion
 *
 */
public class GetCurrencyISOCodes extends AjaxAction
{

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.ajax.actions.AjaxAction
     */
    public void doPerform(RunData data) throws Exception
    {
    	JSONObject json = new JSONObject();
    	JSONArray currencyCodesJsonArray = new JSONArray();
    	    	
    	String bankName = data.getParameters().get("bank_abbv_name");
    	
    	Collection list = null;
		//user has group_access pilot (access all the banks from Account Pilot)
    	if(GTPSecurity.isGroup(data) && !"".equals(bankName)) {
    		list = CurrencyData.getAllCurrencies(bankName);
    	} else {
    		list = CurrencyData.getAllCurrencies(null);
    	}
    	
    	Iterator itr = list.iterator();
	    while (itr.hasNext()) {
	    	Currency currency = (Currency) itr.next();
	    	currencyCodesJsonArray.put(currency.getIso_code().getStringValue());
	    }
	    
	    json.put("currencyCodesJsonArray", currencyCodesJsonArray);
	    
	    // disable caching of the response
	    data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
	    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
	    
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
    }
}
