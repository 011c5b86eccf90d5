package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFFacilityListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *         Implementation of the action used to retrieve Facilities filtered
 *         (auto complete) and gets JSON datArray
 */
public class FaciltySearchAction extends AjaxAction {
	
	private static String SCREEN_NAME = "BankSystemFeaturesScreen";
		
	@Override
    public void doPerform(final RunData data) throws Exception {
 
        String option = data.getParameters().getString("ajaxoption");
        JSONObject json =  new JSONObject();

        // BCUSTFACILITY = get facility list for a customer, BFACILITY - any facility no matter what cust
        if (GTPSecurity.isBank(data) && option != null && !"".equals(option)) {
        	if ("BCUSTFACILITY".equals(option)) {
                json = ((BSFFacilityListPortlet) PortletFactory.getPortlet("BSFFacilityListPortlet", data)).getFacilityCustomerJSON(data, SCREEN_NAME);
            } 
        	else if ("BFACILITY".equals(option)) {
                json = ((BSFFacilityListPortlet) PortletFactory.getPortlet("BSFFacilityListPortlet", data)).getFacilityListJSON(data, SCREEN_NAME);
            }
        }        
       if (json.length() == 0) {
           json.put("items", new JSONArray()); // always return object (even if empty)
       }        	
        
        // Do not want to cache the result
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        

        // return JSON output:
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));

    }
}
