/*
 * Checks whether adding new loans to a facility would go past the facility's commitment schedule
 * amount at the repricing date. LoanUtils supplies the schedule amount and a flag in one list, and
 * separately the total of the facility's current loans. The difference between these two, the
 * payment due, decides whether the amount test runs and is also the figure quoted in the error. A
 * failed guard with a negative flag gives a generic system error. The result is returned as JSON
 * with isValid and an optional errorMsg.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * This function is to validate loan amounts as per facility commitment schedules
 * 
 */
public class ValidateRepricingLoanAmount extends AjaxAction {
	private static final Logger LOG = LoggerFactory.getLogger(ValidateRepricingLoanAmount.class);

	public void doPerform(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		if (LOG.isDebugEnabled()) {
			LOG.debug(data.getParameters().toString());
		}

		boolean isValid = true;
		String errorMsg = null;
		String facId = data.getParameters().get("facilityid");
		String repricingDate = data.getParameters().get("repricing_date");
		String newLoansAmount = data.getParameters().get("new_loans_amt");
		String repricedLnsAmt = data.getParameters().get("repriced_ln_amt");
		String facCurCode = data.getParameters().get("facCurCode");
		String loanCurrency = data.getParameters().get("loanCurrency");
		
		// The list must hold at least two entries: index 0 is the schedule amount and index 1 is
		// the flag. A shorter list makes the get calls below throw.
		ArrayList<BigDecimal> facilitycommitmentSchAmt = LoanUtils
				.getFacilityCommentReductionAmt(facId,repricingDate,facCurCode,loanCurrency);

		BigDecimal facilitycommitmentSchAmount = facilitycommitmentSchAmt
				.get(0);

		BigDecimal commitementFlag = facilitycommitmentSchAmt.get(1);

		BigDecimal facilityLoansAmt = LoanUtils.getLoansAmountForFacility(facId);

		// Worked example: loans of 1,000 against a schedule of 800 give a payment due of 200.
		// Because that is positive, the amount test below runs.
		BigDecimal paymentDue =  facilityLoansAmt.subtract(facilitycommitmentSchAmt.get(0));
		// The amount check runs only when the facility's loans already exceed the schedule amount
		// and the flag is zero. The flag is compared with compareTo, so a zero written with any
		// scale, such as 0.00, still matches. With the flag zero and the loans within the schedule
		// there is nothing to check, as with the flag one (no schedule); only -1 is an error.
		if ((facilitycommitmentSchAmount != null) && (facilityLoansAmt != null)  && paymentDue.doubleValue()>0 &&
				commitementFlag.compareTo(BigDecimal.ZERO) == 0) {
			// new_loans_amt must be a plain decimal string. A missing value throws
			// NullPointerException and text that is not a number throws NumberFormatException.
			BigDecimal loansAmt = new BigDecimal(newLoansAmount);
			// The projected total is the new amount plus the existing loans minus the loans being
			// repriced. Example: 300 + (1,000 − 400) = 900. When existing loans are not positive,
			// the new amount is compared on its own.
			if (facilityLoansAmt.doubleValue() > 0) {
				if (StringUtils.isNotEmpty(repricedLnsAmt)) {
					BigDecimal repricedLnsAmtBD = new BigDecimal(repricedLnsAmt);
					facilityLoansAmt = facilityLoansAmt.subtract(repricedLnsAmtBD);
				}
				loansAmt = loansAmt.add(facilityLoansAmt);
			}
			// compareTo returning 1 means strictly greater, so a projected total equal to the
			// schedule passes. In the example, 900 against a schedule of 800 fails.
			if (loansAmt.compareTo(facilitycommitmentSchAmount) == 1 ) {
				isValid = false;
				String loansAmtFormated = ConvertTools.bigDecimalToAmountString(
						new BigDecimal(newLoansAmount), facCurCode, language);
				
				BigDecimal eligibleLnAmount = BigDecimal.valueOf(0);

				if (facilitycommitmentSchAmount.doubleValue() > 0) {
					if (facilitycommitmentSchAmount.compareTo(facilityLoansAmt) == 1) {
						eligibleLnAmount = facilitycommitmentSchAmount.subtract(facilityLoansAmt);
					} else {
						eligibleLnAmount = facilityLoansAmt.subtract(facilitycommitmentSchAmount);
					}
				}

				// The message quotes the payment due, meaning existing loans minus schedule (200
				// in the example), formatted for the facility currency and user language. It does
				// not quote the requested amount.
				final String formatedEligibleLnAmount = ConvertTools.bigDecimalToAmountString(paymentDue, facCurCode, language);
				Object [] args = {facCurCode+" "+formatedEligibleLnAmount};
				errorMsg = Localization.getFormattedString(language, "LN_ERROR_006", args);
			}
		}else if(commitementFlag.compareTo(BigDecimal.ZERO)>=0){
			isValid=true;
		} else {
			isValid = false;
			errorMsg = Localization.getString(language,"GENERAL_SYSTEM_ERROR");	
		}

		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		JSONObject json = new JSONObject();
		json.put("isValid", Boolean.valueOf(isValid));
		json.put("errorMsg", errorMsg);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}
}
