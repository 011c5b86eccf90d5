/*
 * Answers an AJAX check of whether an RM group is defined for a company's bank. doPerform resolves
 * the bank company from the companyid parameter and looks up parameter set P261, keyed by that
 * bank's abbreviated name and the requested group. It returns
 * {"items":{"valid":...,"rmGroup":...}} as UTF-8 JSON with no-cache headers.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * 
 *checks ,if entered RM group is already existing . 
 */
public class CheckRMGroupExistsAction extends AjaxAction {
	/**
	 * API method that does all the processing.
	 *
	 * @param data Information for processing the data
	 * @throws Exception If an error occurs during processing
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		final String rmGroup = data.getParameters().getString("rm_group");
		final String companyId = data.getParameters().get("companyid");
		// Integer.valueOf throws on a missing or non-numeric companyid, and the exception leaves
		// doPerform before any response is set.
		GTPCompany bankCompany = GTPSecurity.getCompany(Integer.valueOf(companyId));
		if ("03".equals(bankCompany.getType())
				|| "06".equals(bankCompany.getType())) {
			// For these company types, take the bank from the owning company
			bankCompany = GTPSecurity.getCompany(bankCompany.getOwner_id());
		}
		
		boolean isRMGroupExists = false;
		List<ParameterData> rmGroupdata;
		new ParameterData();
		ParameterKey key = new ParameterKey();
		key.setParm_id("P261");
		key.setBrch_code("00001");
		key.setCompany_id(bankCompany.getIdAsInteger());
		key.addKey("KEY_1", bankCompany.getAbbv_name());
		key.addKey("KEY_2", rmGroup);
		// The lookup is scoped to the resolved bank's id and branch code "00001", so for company
		// types "03" and "06" the owner's groups are searched.
		rmGroupdata = ParameterData.retrieveAllParameterSet(key);

		// valid is true only when exactly one parameter set matches; none or several both give
		// false.
		if (rmGroupdata.size() == 1) {
			isRMGroupExists = true;
		}
		itemsJSONArray.put("valid", isRMGroupExists);
		// The group name is echoed back HTML-encoded so the client can show it as text.
		itemsJSONArray.put("rmGroup", SecurityUtils.encodeHTML(rmGroup));
		resultJSON.put("items", itemsJSONArray);
		data.getResponse()
				.setHeader("Cache-Control",
						"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));
	}

}
