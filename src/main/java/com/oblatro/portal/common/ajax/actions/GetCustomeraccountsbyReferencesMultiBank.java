/*
 * Variant of the account lookup where each customer reference is tied to a bank, read from the
 * bankcustrefarray parameter. It overrides only doPerform and reuses the parent's
 * prepareAccountJSON and setResponse, so the JSON shape and response handling are the same.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomeraccountsbyReferencesMultiBank extends GetCustomeraccountsbyReferences {

	@Override
	public void doPerform(RunData data) throws GTPException, JSONException,
			UnsupportedEncodingException {
		JSONArray result = new JSONArray();
		JSONObject acctsJson = new JSONObject();
		String bankCustRef;
		GTPUser user = (GTPUser) data.getUser();
		String companyType = user.getCompanyType();

		String[] bankCustomerRef = data.getParameters().getStrings(
				"bankcustrefarray");

		// Tokens are comma-separated and a bank applies as "BANK=REF". A bare token reuses the
		// most recent bank. "B1=R1,R2,B2=R3" yields lookups (B1,R1), (B1,R2), (B2,R3).
		String[] bankCustomerReference = bankCustomerRef[0].split(",");
		String bankNameMulti = null;
		for (String custref : bankCustomerReference) {

			bankCustRef = custref;
			String[] indBankCustRefStrings = bankCustRef.split("=");
			// A bare token before any bank has been seen keeps length 1 and is skipped by the next
			// check.
			if (indBankCustRefStrings.length == 1 && bankNameMulti != null) {
				indBankCustRefStrings = new String[] { bankNameMulti, bankCustRef };
			}

			if (indBankCustRefStrings.length > 1) {
				// Remembers this bank so following bare tokens are attributed to it.
				bankNameMulti = indBankCustRefStrings[0];
				String[] indCustRefs = indBankCustRefStrings[1].split(",");
				String companyId = data.getParameters().getString("companyId");
				for (String indCustRef : indCustRefs) {
					CustomerAccountSet customeraccounset = new CustomerAccountSet();

					// Always uses the bank-aware lookup, whatever the user's company type.
					customeraccounset.retrieveAccountsbyCustomerReferences(
							indCustRef, companyId, bankNameMulti);
					prepareAccountJSON(data, result, indCustRef,
							customeraccounset);
				}
			}
		}

		acctsJson.put("items", result);
		setResponse(data, acctsJson);
	}

}
