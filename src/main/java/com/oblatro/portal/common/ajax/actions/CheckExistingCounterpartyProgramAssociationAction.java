/*
 * Decides whether a static beneficiary may be used by checking for an existing
 * counterparty-program association. The answer goes under "valid", false meaning an association
 * exists. The static method loads the beneficiary, checks that the user may act in its company's
 * context, and only then asks the validator service. doPerform catches JSON and encoding errors
 * and only logs them, so it always completes without throwing.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.counterparty.util.CounterPartyUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.validator.CounterpartyProgramAssociationValidatorService;

import java.io.UnsupportedEncodingException;

import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check if the program-counterparty association exists in db.
 */
public class CheckExistingCounterpartyProgramAssociationAction extends AjaxAction {

    private static final Logger LOG = LoggerFactory.getLogger(CheckExistingCounterpartyProgramAssociationAction.class);
    /**
     * @param beneficiaryId
     * @param data
     * @return isValid
     */
    public static Boolean isProgramCounterpartyAssociationExists(String beneficiaryId, RunData data) {
    	CounterpartyProgramAssociationValidatorService cptyService = CounterPartyUtils.getCounterpartyProgramAssociationValidationService();
    	GTPUser user = (GTPUser) data.getUser();
    	StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		try {
			staticBeneficiary.retrieve(beneficiaryId);
			// A missing beneficiary or a user outside its company context short-circuits to true,
			// without calling the validator.
			if(staticBeneficiary.isEmpty() || !GTPSecurityCheck.checkSystemFeaturesContext(staticBeneficiary.getCompany_id().getStringValue(),user)) return true ;
			
			boolean isExists =  cptyService.bValidateCounterpartyProgramAssociation(staticBeneficiary);
			if(isExists) {
				// This log line always prints false, matching the value returned just below.
				LOG.info("Counterparty Program Association Exists is: "+false);
				return false;
			}
		} catch (Exception e) {
			LOG.error("Unable to fetch the Staticbeneficiary.",e);
		}
		return true;	
    }

    @Override
    public void doPerform(RunData data) {
        JSONObject resultJSON = new JSONObject();
        JSONObject itemsJSONArray = new JSONObject();
        String beneficiaryId = data.getParameters().getString("beneficiaryId");
        // runData is the same object as data, not a copy.
        RunData runData = data;
        boolean isValid = true;
        if (LOG.isDebugEnabled())
            LOG.debug("Static Beneficiary Validation Start");

        isValid = isProgramCounterpartyAssociationExists(beneficiaryId, runData);

        if (LOG.isDebugEnabled())
            LOG.debug("Static Beneficiary Validation End. Validation Result : " + isValid);

        /** create a JSON object **/
        try
		{
			itemsJSONArray.put("valid", isValid);
			resultJSON.put("items", itemsJSONArray);
		}
		catch (JSONException e)
		{
			// After this, the body may lack "items" but is still sent.
			LOG.error("JSONException caught:",e);
		}

        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        try
		{
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",resultJSON.toString().getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			// The content type is already set at this point, but the body temp value is left
			// unset.
			LOG.error("UnsupportedEncodingException caught:",e);
		}
    }

}
