/*
 * Answers an Ajax check of whether the q parameter is a known currency ISO code, writing the
 * string true or false as the response.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateCurrencyISOCode extends AjaxAction {
    private static final Logger LOG = LoggerFactory.getLogger(ValidateCurrencyISOCode.class);


    public void doPerform(RunData data) throws Exception 
    {
        String q = data.getRequest().getParameter("q");
        
        // Only the last asterisk is cut, e.g. EUR* becomes EUR and US** becomes US*.
        if (q != null && q.endsWith("*")) {
        	q = q.substring(0,q.lastIndexOf("*"));
        }
        
        boolean result = false;
        
        try {
            result = CurrencyData.containsIsoCode(q);
        } catch (UnknownCurrencyException e) {
            LOG.error("Error occured", e);
        }

        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", Boolean.toString(result));
    }
}
