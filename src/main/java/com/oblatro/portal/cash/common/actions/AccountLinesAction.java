package com.oblatro.portal.cash.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.opics.cash.product.ab.portlets.CashAccountLinesListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Ajax action that returns the statement lines of an account as JSON: the rows of the lines grid of
 * CashAccountLinesListPortlet (its store's accountid), as the portlet's retrieveLines builds them. When the portlet
 * builds no list (an account id that is not a number), the answer is "{}".
 */
public class AccountLinesAction extends AjaxAction {

    public void doPerform(RunData data) throws Exception {
        JSONObject lines = new CashAccountLinesListPortlet().retrieveLines(data);
        if (lines == null) {
            lines = new JSONObject();
        }
        // The response must not be cached, so every request fetches the current lines.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", lines.toString().getBytes("UTF-8"));
    }
}
