/*
 * Validates a loan repricing transaction from comma-separated lists of the linked loans and the
 * new loans. The maturity check runs first. When any facility has matured, LN_ERROR_010 is
 * reported with isFacilityMatured set and the remaining checks are skipped, which leaves isValid
 * true. Otherwise four checks run in a fixed order: eligibility, zero outstanding, membership in
 * another repricing, and the effective date. Each failing check clears isValid and overwrites
 * errorMsg, so only the last failing check's message reaches the client.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.security.GTPUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * This function is to validate the loan repricing transaction
 * 
 */
public class ValidateRepricingTransaction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(ValidateRepricingTransaction.class);

	public void doPerform(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		if (LOG.isDebugEnabled()) {
			LOG.debug(data.getParameters().toString());
		}
		boolean isValid = true;
		String errorMsg = null;
		String refId = data.getParameters().get("ref_id");
		String loans = data.getParameters().get("linkedLoans");
		// The linkedLoans parameter must be present, or split throws NullPointerException. An
		// empty string still yields a one-element list holding "".
		List<String> linkedLoans = new ArrayList<>(Arrays.asList(loans.split(",")));
		String newLoans = data.getParameters().get("newlinkedLoansRefIds");
		List<String> linkedNewLoans = new ArrayList<String>(Arrays.asList(newLoans.split(",")));
		String effectiveDate = data.getParameters().get("effectiveDate");
		String borrowerId = data.getParameters().get("borrowerId");
		boolean isFacilityMatured = false;

		// Maturity is judged on the existing linked loans only; the new loans are used just for
		// the effective-date check.
		Set<String> maturedFacilities = LoanUtils.getListOfMaturedFacilities(linkedLoans,data);
		if (maturedFacilities.size() != 0) {
			Object [] args = {maturedFacilities.toString()};
			errorMsg = Localization.getFormattedString(language, "LN_ERROR_010",args);
			isFacilityMatured = true;

		}else{
			// When several of these checks fail, each one replaces errorMsg. For example, an
			// ineligible loan that is also part of another repricing reports LN_ERROR_003, not
			// LN_ERROR_001.
			if(!LoanUtils.isEligibleForRepricing(linkedLoans)){
				isValid = false;
				errorMsg = Localization.getGTPString(language,"LN_ERROR_001");	
			}

			if(LoanUtils.hasZeroOutstanding(linkedLoans)){
				isValid=false;
				errorMsg = Localization.getGTPString(language,"LN_ERROR_002");
			}
			if(LoanUtils.isPartOfAnotherRepricing(linkedLoans,refId)){
				isValid=false;
				errorMsg = Localization.getGTPString(language,"LN_ERROR_003");
			}
			// A null return means the effective date is accepted. A non-null Date marks a failure,
			// and that date is shown to the user in LN_ERROR_007.
			Date validDate = LoanUtils.isValidEffectiveDate(effectiveDate,borrowerId,linkedNewLoans,language);
			if(validDate!=null){
				isValid=false;
				// The date pattern comes from the localized DATE_FORMAT entry, so the date in the
				// message follows the user's language.
				SimpleDateFormat sourceFormat = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT"));		
				Object [] args = {sourceFormat.format(validDate)};
				errorMsg = Localization.getFormattedString(language, "LN_ERROR_007", args);
			}  
		}
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		JSONObject json = new JSONObject();
		// isValid and isFacilityMatured are independent. A maturity failure is reported with
		// isValid still true, so the client has to test both fields.
		json.put("isValid", isValid);
		json.put("isFacilityMatured", isFacilityMatured);
		json.put("errorMsg", errorMsg);
		
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}
}
