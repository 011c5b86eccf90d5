/*
 * Loads one static beneficiary account and returns it as JSON. The id is first checked for
 * emptiness and length, then the record is retrieved by account_id; an empty loaded id ends in an
 * authorisation failure. Otherwise the record's XML, rendered in the user's language, is converted
 * to JSON and its threshold amount is formatted for its currency. Only after that are the
 * static_account values HTML-encoded, so the formatted amount is encoded too.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.stereotype.Service;

@Service
public class GenericProductBenificaryServiceImpl implements GenericProductBenificaryService {

	private static final String ACCOUNT_ID = "account_id";
	private static final String STATIC_ACCOUNT = "static_account";
	private static final String THRESHOLD_AMT = "threshold_amt";
	private static final String THRESHOLD_CUR_CODE = "threshold_cur_code";
	/**
	 * Ids of exactly 22 characters pass; ids of 23 characters are rejected.
	 */
	private static final int ACCOUNT_ID_MAX_LENGTH = 22;

	@Override
	public JSONObject getIndividualBenificaryDetails(String accountId, GTPRunData gtpRunData) throws GTPException {

		validateAccountId(accountId, gtpRunData);

		StaticAccount staticAccount = new StaticAccount();
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference(ACCOUNT_ID, accountId));
		staticAccount.retrieveFromDB(referenceSet);

		checkAccountIdExists(accountId, staticAccount, gtpRunData);

		String xmlRepsonse = staticAccount.toXML(gtpRunData.getGtpUser().getLanguage());

		JSONObject responseJSON = XML.toJSONObject(xmlRepsonse);

		formatAmount(responseJSON, gtpRunData);

		encodeSpecialCharacters(responseJSON);

		return responseJSON;

	}

	/**
	 * Runs before the database lookup. The length error passes the limit as its single message
	 * argument, and both errors name the accountId field.
	 */
	private void validateAccountId(String accountId, GTPRunData gtpRunData) {
		if (StringUtils.isEmpty(accountId)) {
			List<ValidationFailureForRestAPI> vf = new ArrayList<>();
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData,
					"EMPTY_ACCOUNT_ID", "accountId", accountId, vf, null));
		} else if (accountId.length() > ACCOUNT_ID_MAX_LENGTH) {
			List<ValidationFailureForRestAPI> vf = new ArrayList<>();
			final Object[] args = new Object[1];
			args[0] = ACCOUNT_ID_MAX_LENGTH;
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData,
					"ACCOUNT_ID_LENGTH", "accountId", accountId, vf, args));
		}
	}

	/**
	 * This method will check whether account id exists in system or not
	 * 
	 * @throws UnauthorizedException when the account was not found
	 */
	private void checkAccountIdExists(String accountId, StaticAccount staticAccount, GTPRunData gtpRunData)
			throws UnauthorizedException {

		// An empty account_id on the loaded record is taken to mean no match and is reported as an
		// authorisation failure, not a validation error.
		if (StringUtils.isEmpty(staticAccount.account_id.getStringValue())) {
			throw new UnauthorizedException("AUTHORISATION_FAILURE");
		}
	}

	/**
	 * This method will format the threshold amount based on its currency
	 */
	private void formatAmount(JSONObject responseJSON, GTPRunData gtpRunData) {

		// Only the threshold is changed, and only when static_account exists and the amount is
		// non-empty; empty XML elements convert to "" and are left as they are.
		if (responseJSON.has(STATIC_ACCOUNT)
				&& !StringUtils.isEmpty(responseJSON.getJSONObject(STATIC_ACCOUNT).get(THRESHOLD_AMT).toString())) {
			String formatedThresholdAmt = getFormattedAmount(
					responseJSON.getJSONObject(STATIC_ACCOUNT).get(THRESHOLD_AMT).toString(),
					responseJSON.getJSONObject(STATIC_ACCOUNT).getString(THRESHOLD_CUR_CODE));
			responseJSON.getJSONObject(STATIC_ACCOUNT).put(THRESHOLD_AMT, formatedThresholdAmt);
		}
	}

	private String getFormattedAmount(final String strAmount, final String strCurrencyValue) {

		String finalAmount = null;
		try {
			if (StringUtils.isNotBlank(strAmount)) {
				// Parsing only tests that the amount is numeric. An amount of "abc" throws, is
				// caught and is returned unchanged, as is any amount the formatter itself fails
				// on.
				Double.parseDouble(strAmount);
			}
			finalAmount = OpenAPIUtil.getFormattedAmount(strAmount, strCurrencyValue);

		} catch (Exception e) {
			return strAmount;

		}
		return finalAmount;

	}

	private void encodeSpecialCharacters(JSONObject responseJSON) {
		// Needs static_account to be present; org.json throws JSONException when it is missing.
		JSONObject staticAccount = responseJSON.getJSONObject(STATIC_ACCOUNT);
		Iterator<String> keys = staticAccount.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Every value is replaced by its HTML-encoded string form, so numbers and nested
			// objects become strings as well.
			staticAccount.put(key, SecurityUtils.encodeHTML(staticAccount.get(key).toString()));
		}

	}

}
