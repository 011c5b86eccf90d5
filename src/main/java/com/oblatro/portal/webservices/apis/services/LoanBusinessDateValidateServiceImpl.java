/*
 * Validates a loan business-date request and, when the configured loan data source is online,
 * fetches the adjusted date through LoanUtils and returns it as JSON. validateLoanBusinessDate
 * first applies validateRequestPayload's repricing-flag rules, then checks currency and pricing
 * option. It then copies the request fields into the run data parameters, since the lookup
 * receives only the run data. Finally it reads the adjusted date from the returned "dateValues"
 * array. In offline mode, or when no "dateValues" come back, the result is "{}".
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LoanUXUtils;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.request.BusinessDayValidateRequest;

import java.util.MissingResourceException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * Loan Business Date Validate Service Implementation
 */
@Service
public class LoanBusinessDateValidateServiceImpl implements LoanBusinessDateValidateService {

	/**
	 * Compared case-insensitively with the configured LOAN_UX_DATA_SOURCE.
	 */
	private static final String ONLINE_SERVICE = "ONLINE";
	
	/**
	 * Validate Loan Business Date method
	 * 
	 * @param data
	 * @param requestPayload
	 * @return the adjusted date information as a JSON string
	 */
	@Override
	public String validateLoanBusinessDate(GTPRunData data, BusinessDayValidateRequest requestPayload)throws Exception {

		// Get the authenticated user
		GTPUser user = (GTPUser)data.getUser();

		// Validate request payload parameters
		validateRequestPayload(data, user, requestPayload);

		// Validate other input parameters if they are not blank or empty
		if(StringUtils.isNotEmpty(requestPayload.getCurrency()) && !GTPSecurityCheck.checkIsTheCurrencyValid(requestPayload.getCurrency())) {
			// The validity check runs before the required check. A non-empty invalid code reports
			// INVALID_CURRENCY_CODE, and an empty one reports CURRENCY_CODE_REQUIRED.
			throw new GTPBusinessValidationException(Localization.getString(
					user.getLanguage(), "INVALID_CURRENCY_CODE"));
		}
		
		if(StringUtils.isEmpty(requestPayload.getCurrency())) {
			throw new GTPBusinessValidationException(Localization.getString(
					user.getLanguage(), "CURRENCY_CODE_REQUIRED"));
		}
		
		// Same order as currency: a non-empty unknown pricing option fails first, and a missing
		// one fails next.
		if(StringUtils.isNotEmpty(requestPayload.getPricingOptionName()) && !LoanUXUtils.checkIsThePricingOptionValid(user.getLanguage(), requestPayload.getPricingOptionName())) {
			throw new GTPBusinessValidationException(Localization.getString(
					user.getLanguage(), "INVALID_PRICING_OPTION"));
		}
		
		if(StringUtils.isEmpty(requestPayload.getPricingOptionName())) {
			throw new GTPBusinessValidationException(Localization.getString(
					user.getLanguage(), "PRICING_OPTION_REQUIRED"));
		}
		
		// Set data parameters
		data.getParameters().add("boFacilityId", requestPayload.getBoFacilityId());
		data.getParameters().add("pricingOptionName", requestPayload.getPricingOptionName());
		data.getParameters().add("currency", requestPayload.getCurrency());
		data.getParameters().add("operation", requestPayload.getOperation());
		data.getParameters().add("dealId", requestPayload.getDealId());
		// dateToValidate is required before it is converted to a string.
		if(requestPayload.getDateToValidate() == null) {
			throw new GTPBusinessValidationException(Localization.getString(
					user.getLanguage(), "DATE_TO_VALIDATE_REQUIRED"));
		}
		// Added only after the null check, as the date object's string form.
		data.getParameters().add("dateToValidate", requestPayload.getDateToValidate().toString());
		data.getParameters().add("isRepricingDate", requestPayload.getIsRepricingDate());
		
		JSONObject jsonObject = new JSONObject();
		JSONObject itemsInfo = new JSONObject();
		JSONObject dateInfo = new JSONObject();
		// Validate Online vs Offline
		if (ONLINE_SERVICE.equalsIgnoreCase(DefaultResourceProvider.LOAN_UX_DATA_SOURCE)) {
			jsonObject.put("items", LoanUtils.getBusinessDayValidatedDate(data));
			if(jsonObject.getJSONObject("items").has("dateValues")) {
				JSONArray items = jsonObject.getJSONObject("items").getJSONArray("dateValues");
				// Each entry with a non-empty name overwrites dateInfo, so the last entry wins. An
				// entry with an empty name throws INVALID_FACILITY_ID even after earlier entries
				// were read.
				for(int i = 0; i < items.length(); i++) {
					if(StringUtils.isNotEmpty(items.getJSONObject(i).get("name").toString())) {
						itemsInfo = items.getJSONObject(i);
						dateInfo.put("adjustedLocalizedDate", itemsInfo.get("localizedDate"));
						dateInfo.put("adjustedDate", itemsInfo.get("name"));
					}else {
						throw new GTPBusinessValidationException(Localization.getString(
								user.getLanguage(), "INVALID_FACILITY_ID"));
					}
				}
			}
		}

		// Returns "{}" when offline or when the response lacks "dateValues".
		return dateInfo.toString();
	}
	
	/**
	 * Validate Request Payload Parameters
	 * 
	 * @param data
	 * @param user
	 * @param requestPayload
	 * @throws MissingResourceException
	 * @throws Exception
	 */
	private void validateRequestPayload(GTPRunData data, GTPUser user,
			BusinessDayValidateRequest requestPayload) throws MissingResourceException, Exception {

		// A "Y" flag requires dealId and allows only the LIST_REPRICING operation, with a blank
		// operation also accepted. The flag comparison is case-sensitive, while the operation
		// comparison is not.
		if(StringUtils.isNotEmpty(requestPayload.getIsRepricingDate()) && "Y".equals(requestPayload.getIsRepricingDate())) {
			if(StringUtils.isEmpty(requestPayload.getDealId())) {
				throw new GTPBusinessValidationException(Localization.getString(
						user.getLanguage(), "ERROR_MESSAGE_DE"));
			}
			
			if((StringUtils.isNotEmpty(requestPayload.getOperation()) 
					&& !"LIST_REPRICING".equalsIgnoreCase(requestPayload.getOperation()))) {
				throw new GTPBusinessValidationException(Localization.getString(
						user.getLanguage(), "INVALID_LOAN_OPERATION"));
			}
		}

		// An "N" flag requires boFacilityId and allows only the LIST_DEALS operation, with a blank
		// operation also accepted.
		if(StringUtils.isNotEmpty(requestPayload.getIsRepricingDate()) && "N".equals(requestPayload.getIsRepricingDate())) {
			if(StringUtils.isEmpty(requestPayload.getBoFacilityId())) {
				throw new GTPBusinessValidationException(Localization.getString(
						user.getLanguage(), "ERROR_MESSAGE_FI"));
			}
			
			if((StringUtils.isNotEmpty(requestPayload.getOperation()) 
					&& !"LIST_DEALS".equalsIgnoreCase(requestPayload.getOperation()))) {
				throw new GTPBusinessValidationException(Localization.getString(
						user.getLanguage(), "INVALID_LOAN_OPERATION"));
			}
		}
		
		// Any other non-empty flag, such as "y", is rejected. An empty flag skips every check in
		// this method.
		if(StringUtils.isNotEmpty(requestPayload.getIsRepricingDate()) && (!"N".equals(requestPayload.getIsRepricingDate())
				&& !"Y".equals(requestPayload.getIsRepricingDate()))) {
			throw new GTPBusinessValidationException(Localization.getString(
					user.getLanguage(), "INVALID_REPRICING_DATE"));
		}
	}
}
