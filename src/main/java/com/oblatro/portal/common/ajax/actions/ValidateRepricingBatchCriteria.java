/*
 * Checks a batch of loans selected for repricing and answers with a JSON object of three flags and
 * an optional message. The loan references are read from the request's list keys, then LoanUtils
 * is asked three separate questions: whether the loans can be repriced, whether any qualify for
 * auto roll-over, and which facilities have matured. Only a non-empty matured set produces a
 * localized message. The JSON is stored as UTF-8 bytes in the "xmlHttpRequestResponse" temp, from
 * which the AJAX screen writes it to the client.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.security.GTPUser;

import java.util.List;
import java.util.Set;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * This function is to validate Batch repricing criteria
 * 
 */
public class ValidateRepricingBatchCriteria extends AjaxAction {

	private static final Logger LOG = LoggerFactory
			.getLogger(ValidateRepricingBatchCriteria.class);

	public void doPerform(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		LOG.info("Invoking: ValidateRepricingBatchCriteria");

		if (LOG.isDebugEnabled()) {

			LOG.debug(data.getParameters().toString());
		}

		boolean isValid = true;
		boolean hasAutoRollOverLoans = false;
		boolean isFacilityMatured = false;
		String errorMsg = null;
		List<String> repricedLoanList = LoanUtils
				.getReferenceIdFromListKeys(data);

		isValid = LoanUtils.isEligibleForRepricing(repricedLoanList);

		hasAutoRollOverLoans = LoanUtils
				.isLoansEligibleForAutoRollOver(repricedLoanList);

		Set<String> maturedFacilities = LoanUtils.getListOfMaturedFacilities(
				repricedLoanList, data);
		// An empty set leaves errorMsg null, and org.json drops a key put with a null value, so
		// the client then receives no errorMsg field at all.
		if (maturedFacilities.size() != 0) {
			Object [] args = {maturedFacilities.toString()};
			errorMsg = Localization.getFormattedString(language, "LN_ERROR_009",args);
			isFacilityMatured = true;
		}

		JSONObject json = new JSONObject();
		// A no-store Cache-Control and an Expires date in the past stop the browser and proxies
		// from reusing an earlier validation result.
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		json.put("isValid", isValid);
		json.put("hasAutoRollOverLoans", hasAutoRollOverLoans);
		json.put("isFacilityMatured", isFacilityMatured);
		json.put("errorMsg", errorMsg);
		// A byte[] is written unchanged by the AJAX screen, whereas a String would be re-encoded
		// with the request's character encoding.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}
}
