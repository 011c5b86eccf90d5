/*
 * Ajax action that returns pending discrepancies as JSON for display in a grid. doPerform reads
 * the "option" parameter and, only for "discrepants", calls getdiscrepants. That method asks the
 * pending-discrepancies portlet for up to max_entries rows and turns each positional row into a
 * JSON object whose reference is a POST link. For any other option an empty string is produced.
 * Either way, the result is stored as UTF-8 bytes under the template temp key
 * "xmlHttpRequestResponse".
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.portlets.PendingDiscrepanciesPortlet;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action to get Pending Discrepancies data 
 *  
 */

public class GetDiscrepantsData extends AjaxAction {
	/** The logger */
    private static final Logger LOG = LoggerFactory.getLogger(GetDiscrepantsData.class);
    
    @Override
    public void doPerform(RunData data) throws Exception {
		
    	ParameterParser params = data.getParameters();
    	String option = params.getString("option");
		String jsonString = "";
		
		if("discrepants".equals(option)){
			jsonString = getdiscrepants(data,params);
		}
		// Bytes rather than the String are stored; when the option does not match, the array has
		// zero length.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
    }

	/**
	 * Builds the JSON list of pending discrepancies.
	 * 
	 * @param data
	 * @param params
	 * @return the JSON string
	 */
	private String getdiscrepants(RunData data, ParameterParser params) {
		
		GTPUser user = (GTPUser) data.getUser();
		user.getCompanyId();
		String language = user.getLanguage();
		// Passed straight to the portlet as its row limit.
		int max_entries = params.getInt("max_entries") ;
		JSONObject jsonParentObject = new JSONObject();
		
		try {
			// The envelope names HIDDENID as both the identifier field and the label field of the
			// objects in "items".
			jsonParentObject.put("identifier", "HIDDENID");
			jsonParentObject.put("label", "HIDDENID");

            JSONArray jsonParentArray = new JSONArray();
            int record = 0;
            PendingDiscrepanciesPortlet DiscrepantsPortlet = new PendingDiscrepanciesPortlet();
            // Each row is an ArrayList read by position: 2 reference, 3 entity, 4 counterparty, 5
            // currency, 6 amount as a BigDecimal, 8 product code and 9 sub-product code; index 7
            // is not read. A null list leaves "items" as an empty array.
            ArrayList recentNotificationList = DiscrepantsPortlet.queryPendingTransactions(data, max_entries);
            if (recentNotificationList != null) {
                for (Iterator iterator = recentNotificationList.iterator(); iterator.hasNext();) {
                    record++;
                    ArrayList eachRecentNotification = (ArrayList) iterator.next();
                    String referenceId = (String) eachRecentNotification.get(2);
                    String entity = eachRecentNotification.get(3) != null ? eachRecentNotification.get(3).toString() : "";
                    String counterParty = (String) eachRecentNotification.get(4);
                    String tnx_cur_code = eachRecentNotification.get(5) != null ? eachRecentNotification.get(5).toString() : "";
                    // The amount is formatted for the row's own currency and the user's language.
                    String tnx_amt = ConvertTools.bigDecimalToAmountString((BigDecimal) eachRecentNotification.get(6), // TNX_AMT
		                    tnx_cur_code, language);
                    final String product_code = eachRecentNotification.get(8) != null ? eachRecentNotification.get(8) .toString(): "";
	                final String sub_product_code  =  eachRecentNotification.get(9) != null ? eachRecentNotification.get(9).toString()  : "";        
	                // The link's target screen is chosen from the product code and the sub-product
	                // code together.
	                final String screen = Utils.getScreenName(product_code, sub_product_code);  
	                LOG.debug("The Screen Name is : {}", screen);    
	                
                    // The link carries the reference, option HISTORY, the product code and
                    // operation LIST_INQUIRY to that screen.
                    RequestParametersSet referenceSet = new RequestParametersSet().add(new RequestParameter(
		                    "referenceid", referenceId)).add(
		                    new RequestParameter("option", "HISTORY")).add(
		                    new RequestParameter("productcode", product_code)).add(
		                    new RequestParameter("operation", "LIST_INQUIRY"));

                    A anchorReference = AnchorBuilder.newPOSTAnchor(referenceId, screen, referenceSet);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("REFERENCEID", anchorReference);
                    jsonObj.put("ENTITY",entity);
                    jsonObj.put("COUNTERPARTY", counterParty != null ? counterParty : "");
                    jsonObj.put("CURRENCY", tnx_cur_code);
                    jsonObj.put("AMOUNT", tnx_amt);
        
                    // The 1-based row counter is appended to the reference so that rows sharing a
                    // reference still get distinct ids. For example, two rows for reference REF1
                    // become REF11 and REF12.
                    jsonObj.put("HIDDENID", referenceId + record);
                    jsonParentArray.put(jsonObj);

                }
            }
			// "items" is set only after the loop finishes. If an exception occurs first, the
			// returned string holds just identifier and label.
			jsonParentObject.put("items", jsonParentArray);
		
		} catch (Exception e) {
			new GTPException(e);		
					}

		return jsonParentObject.toString();
	}

}
