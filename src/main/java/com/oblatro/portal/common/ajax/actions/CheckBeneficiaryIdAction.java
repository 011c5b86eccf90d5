/*
 * Handles an Ajax check of a beneficiary id. It resolves the company the id belongs to, asks
 * Utils.checkDuplicateBeneficiaryId for a verdict and returns it as JSON under items.valid. Any
 * failure while resolving the company or running the check is logged and rethrown as GTPException,
 * so no JSON response is written in that case.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This AjaxAction will make database call to check for unique Beneficiary Id
 */
public class CheckBeneficiaryIdAction extends AjaxAction {
	private static final Logger LOG = LoggerFactory.getLogger(CheckBeneficiaryIdAction.class);
	
	@Override
	public void doPerform(RunData data) throws GTPException, UnsupportedEncodingException {

		GTPUser user = (GTPUser) data.getUser();
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();

		boolean isValid = false;

		String newBeneficiaryId = data.getParameters().getString("beneficiaryId");
		// The parameter is read under exactly this spelling, so the client must send it that way.
		String companyName = data.getParameters().getString("comapany_name");
		String companyID = null;

		String beneficiaryNewId = null;

		try {
			// A non-empty company name is used only for users whose company type is not "03". It
			// is looked up as a type "03" company, and its id is used, or the name itself when
			// that id is null.
			if ((companyName != null) && !"".equals(companyName)
					&& !"03".equals(((GTPUser) data.getUser()).getCompanyType())) {

				GTPCompany company = GTPSecurity.getCompany(companyName, "03");
				companyID = ((company.getIdAsString() != null) ? company.getIdAsString() : companyName);

			} else if ("03".equals(((GTPUser) data.getUser()).getCompanyType())) {
				GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name(),
						"03");
				companyID = (company.getIdAsString());

			}

			
			// beneficiaryNewId is still null at this point and is passed as is.
			isValid = Utils.checkDuplicateBeneficiaryId(user, companyID, newBeneficiaryId, beneficiaryNewId);


			// Add the boolean result to items in json Object
			if (isValid) {
				// The flag is stored unchanged under "valid", giving a response of the form
				// {"items":{"valid":...}}.
				itemsJSONArray.put("valid", isValid);
			} else {
				itemsJSONArray.put("valid", isValid);
			}
			
			// Put items in json Object
			resultJSON.put("items", itemsJSONArray);

		} catch (CompanyNotFoundException e) {
			LOG.error(e.getMessage(), e);
			throw new GTPException(data, e.getMessage(), e);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new GTPException(data, e.getMessage(), e);
		}

		// Return the json object as ajax response
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// The expired Expires header and Cache-Control stop the browser from serving a cached
		// verdict.
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));
		
	}

}
