/*
 * Checks whether a facility reference already exists for a company and bank pair using
 * FacilityFile.checkFacilityExists. It returns {"items":{"valid":...}} with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.facility.FacilityFile;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class CheckFacilityReferenceAction extends AjaxAction
{

	@Override
    public void doPerform(RunData data) throws Exception{

		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();

		String newFacilityRef = data.getParameters().getString("facility_reference");
		String bankAbbvName = data.getParameters().getString("bank_abbv_name");
		String compAbbvName = data.getParameters().getString("company_abbv_name");

		boolean invalid = false;
		// check if the facility reference already exists. It shouldnt.
		if(FacilityFile.checkFacilityExists(newFacilityRef,compAbbvName,bankAbbvName))
		{
			//facility reference already exists
			invalid = true;
		}

       	// The flag stored under "valid" is invalid, so true tells the client the reference is
       	// already taken.
       	itemsJSONArray.put("valid", invalid);
        resultJSON.put("items", itemsJSONArray);

		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");

		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	}

}
