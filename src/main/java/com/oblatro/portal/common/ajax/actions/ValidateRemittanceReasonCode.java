/*
 * Answers an AJAX request with whether a remittance reason code is mandatory for a beneficiary
 * bank and currency. It looks up parameter set P517 for the user's owning bank, keyed by bank name
 * and beneficiary currency. The DATA_1 value of the matching cached set, reduced to "Y" or empty,
 * is returned with the echoed request values as JSON under "items". Failures inside the try block
 * are reported through GTPException.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ValidateRemittanceReasonCode  extends AjaxAction {
	    
	    @Override
	    public void doPerform(RunData data) throws Exception {
	        JSONObject resultJSON = new JSONObject();
	        JSONObject itemsJSONArray = new JSONObject();
					// This is resolved before the try, so a failure finding the user's company
					// escapes doPerform instead of being handled below.
					GTPUser user = (GTPUser)data.getUser();
					GTPCompany company =
							GTPSecurity.getCompany(user.getCompany_abbv_name());
					Integer bankId = company.getOwner_id();
	        try {
	            String bankName = data.getParameters().getString("bank_name");
	            String beneCurrency = data.getParameters().getString("bene_currency");

	    			String mandatoryIndicator = "";
	    			
	    			ParameterKey key = new ParameterKey();
	    			key.setCompany_id(bankId);
	    			key.setParm_id("P517");
	    			key.setBrch_code("00001");
	    			key.addKey("KEY_1", bankName);
	    			key.addKey("KEY_2", beneCurrency);
	    			@SuppressWarnings("rawtypes")
	    			List paramKeys = 
	    		ParameterData.retrieveBestMatchParameterSetFromCache(key);
	    			Iterator iterator = paramKeys.iterator();
	    	        // Every returned set overwrites the indicator, so the last one in the list
	    	        // wins; an empty list leaves it as the empty string.
	    	        while (iterator.hasNext())
	    	        {
	    	          ParameterData param = (ParameterData)iterator.next();
	    	          mandatoryIndicator = param.getData("DATA_1");
	    	        }
	    	        if(!"Y".equalsIgnoreCase(mandatoryIndicator)){
	    	        	mandatoryIndicator ="";
	    	        }
					itemsJSONArray.put("StatusCode", "OK");
					itemsJSONArray.put("bankName", bankName);
					itemsJSONArray.put("credCur", beneCurrency);
					itemsJSONArray.put("mandatoryIndicator", mandatoryIndicator);
					resultJSON.put("items", itemsJSONArray);
					String items = resultJSON.toString();
					setResponse(data, items.getBytes("UTF-8"), "application/json", true);

				} catch (Exception e) {
					String error = "Error while retrieving data from DB ";
					GTPException gtpException = new GTPException(data, error, e);
		            gtpException.toECS(error, "ERROR_MSG_GLOGAL_LIST");
				}
			}
}
