/*
 * Builds a JSON string with the commitment amount available for a loan on its repricing date and
 * whether a commitment schedule applies. It starts from defaults and, only when
 * VALIDATE_AMOUNT_WITH_REPRICING_DATE is on, looks up the schedule through LoanUtils and
 * overwrites them.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
/**
 * service class for Commitment validation from face amount
 * this class contains service methods related to Commitment validation
 * from face amount.
 * @see CommitmentAmountValidationService
 */public class CommitmentAmountValidationService {
	
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	public String validateCommitmentAmount(GTPRunData data,String facilityId,String loanAmount,String facilityCurrency,String loanCurrency,String repricingDate,String bankAbbvName) throws Exception{
		JSONObject resJson = new JSONObject();
		// These defaults (amount "0", not scheduled) are returned unchanged when repricing-date
		// validation is switched off.
		resJson.put("commitmentSchAmount", "0");
		resJson.put("commitmentScheduled",false);
		resJson.put("loanCurrency",loanCurrency);
		if(DefaultResourceProvider.VALIDATE_AMOUNT_WITH_REPRICING_DATE){
			// The repricing date arrives in the user's language-dependent format and is converted
			// with that language before the lookup.
			String repricingApiDate = LoanUtils.convertFCCDateToAPIDate(repricingDate, ((GTPUser)data.getUser()).getLanguage());
			// loanAmount must parse as a BigDecimal, else a NumberFormatException propagates;
			// currencies are upper-cased so lower-case input still matches.
			Map commitmentMap =  LoanUtils.getCommitementScheduleData(facilityId, repricingApiDate, new BigDecimal(loanAmount), facilityCurrency.toUpperCase(), loanCurrency.toUpperCase(), bankAbbvName);
			String commitmentAmount = ((BigDecimal) commitmentMap.get("availableAmontOnRepricingDate")).toString();
			resJson.put("commitmentSchAmount", commitmentAmount);
			// A missing "commitmentScheduled" key is read as false.
			boolean commitmentScheduled= (commitmentMap.containsKey("commitmentScheduled"))? (boolean)commitmentMap.get("commitmentScheduled") : false;
			 resJson.put("commitmentScheduled",commitmentScheduled);
		}
		
		return resJson.toString();
	}
}
