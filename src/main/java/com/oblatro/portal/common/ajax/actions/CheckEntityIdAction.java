/*
 * Reports whether an entity with the given abbreviated name exists for the company id sent in the
 * request, using Utils.isEntityExist. The answer goes under "valid", true meaning the entity
 * exists, and is returned as UTF-8 JSON with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class CheckEntityIdAction extends AjaxAction
{

	@Override
    public void doPerform(RunData data) throws Exception {

		JSONObject resultJSON = new JSONObject();	
		JSONObject itemsJSONArray = new JSONObject();
		
		String newAbbvName = data.getParameters().getString("abbv_name");
		String companyId = data.getParameters().getString("companyId");
		Utils utils = new Utils();
		
		boolean isValid = false;
		
		// The cast requires the session user to be a GTPUser; any other user type throws
		// ClassCastException.
		GTPUser gtpuser = ((GTPUser) data.getUser());
		gtpuser.getCompanyId();
		 
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("abbv_name", newAbbvName));
        
		// The company id is passed on exactly as the request sent it, without parsing. The check
		// uses the requested company, not the session user's.
		if(utils.isEntityExist(companyId,newAbbvName)){
			isValid = true;
			}
		
       	itemsJSONArray.put("valid", isValid);
        resultJSON.put("items", itemsJSONArray);
		
        
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
		
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	}
	
}
