package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.CodeData;

import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Returns a list of the ISO codes of all Countries (the values of the C006 code)
 * 
 * This is to be used for AJAX autocompletion
 *
 */
public class GetCountryCodes extends AjaxAction
{

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.ajax.actions.AjaxAction
     */
    @Override
    public void doPerform(RunData data) throws Exception
    {
    	JSONObject json = new JSONObject();
    	JSONArray countryCodesJsonArray = new JSONArray();

    	// The country codes are the values of the C006 code, in ascending order.
    	List<String> countryCodes = CodeData.getCodeValues("C006");
    	Iterator<String> itr = countryCodes.iterator();
	    while (itr.hasNext()) {
	    	countryCodesJsonArray.put(itr.next());
	    }

	    json.put("countryCodesJsonArray", countryCodesJsonArray);

	    // disable caching of the response
	    data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
	    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

	    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
    }
}
