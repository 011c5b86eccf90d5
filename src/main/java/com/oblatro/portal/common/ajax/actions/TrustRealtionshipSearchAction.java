/*
 * Answers a bank-side AJAX request for trust relationship lists in JSON form. The ajaxoption
 * parameter picks one of three portlet methods, and each is passed the fixed screen name. A
 * non-bank caller, an empty or unknown option, or an empty result all produce an object holding an
 * empty items array. The JSON is sent as UTF-8 bytes with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFTrustRelationPortlet;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFTrustRelationUserPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This handles the ajax call from the screen with source name
 * BankSystemFeaturesScreen.The call would refresh the data in the Trust Pane
 * relationship list 
 */

public class TrustRealtionshipSearchAction extends AjaxAction
{
   /**
    * Passed to every portlet call so that the lists are built for this screen.
    */
   private static String SCREEN_NAME ="BankSystemFeaturesScreen";
   @Override
    public void doPerform(final RunData data) throws Exception
    {
        String option = data.getParameters().getString("ajaxoption");
             
        JSONObject json = new JSONObject();

        if(GTPSecurity.isBank(data) && option != null && !"".equals(option)) {
	
	        if("BTREALTIONSHIP".equals(option))
	        {
	            json = ((BSFTrustRelationPortlet) PortletFactory.getPortlet("BSFTrustRelationPortlet",data))
	            		.getTrustRealtionshipListJSON(data, SCREEN_NAME);
	        }
	        else if("BTREALTIONSHIPATUSER".equals(option))
	        {
	        	 
	            json = ((BSFTrustRelationUserPortlet)PortletFactory.getPortlet("BSFTrustRelationUserPortlet",data))
	            		.getTrustRealtionshipUserListAtJSON(data, SCREEN_NAME);
	        }
	        else if("BTREALTIONSHIPUSER".equals(option))
	        {
	        	json = ((BSFTrustRelationUserPortlet)PortletFactory.getPortlet("BSFTrustRelationUserPortlet",data))
	            		.getTrustRealtionshipListForUserLevelJSON(data, SCREEN_NAME);
	        }
        }
        // Guarantees the client always receives an items key; for example, a non-bank user gets
        // {"items":[]}.
        if(json.length()==0)
        {
        	json.put("items", new JSONArray());
        }

        /* Avoid mozilla caching  */
        data.getResponse().setHeader("Cache-Control",
            "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
          "application/json; charset=utf-8");

        // Stored as UTF-8 bytes, matching the charset declared in the content type just above.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
    }
}
