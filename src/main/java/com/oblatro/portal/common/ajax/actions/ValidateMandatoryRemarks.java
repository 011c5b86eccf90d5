/*
 * Answers an AJAX request with whether remarks are mandatory for a payment. It looks up parameter
 * set P513 for the user's owning bank, keyed by issuing bank, payment type, debit currency and
 * credit currency. The DATA_1 value of the best-matching cached set is returned with the echoed
 * request values as JSON under "items". Failures inside the try block are reported through
 * GTPException with a fixed message.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ValidateMandatoryRemarks extends AjaxAction {
	
	@Override
	public void doPerform(RunData data) throws Exception {
		// The user, company and owner id are resolved outside the try block, so a failure here
		// propagates from doPerform instead of reaching the catch below.
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		Integer bankId = company.getOwner_id();
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		try {
			String issuingBank = data.getParameters().getString("bank_name");
			String subProductCode = data.getParameters().getString("payment_type");
			String creditCurrency = data.getParameters().getString("credit_currency");
			String debitCurrency = data.getParameters().getString("debit_currency");
			String mandatoryIndicator = null;

			ParameterKey pKeyReport = new ParameterKey();
			pKeyReport.setCompany_id(bankId);
			pKeyReport.setParm_id("P513");
			pKeyReport.setBrch_code("00001");
			pKeyReport.addKey("KEY_1", issuingBank);
			pKeyReport.addKey("KEY_2", subProductCode);
			pKeyReport.addKey("KEY_3", debitCurrency);
			pKeyReport.addKey("KEY_4", creditCurrency);

			@SuppressWarnings("rawtypes")
			List paramKeys = ParameterData.retrieveBestMatchParameterSetFromCache(pKeyReport);
			Iterator iterator = paramKeys.iterator();
			// Only the first set in the returned list is read; an empty list leaves the indicator
			// null.
			if (iterator.hasNext()) {
				ParameterData param = (ParameterData) iterator.next();
				mandatoryIndicator = param.getData().get("DATA_1");
			}
			// Anything but a case-insensitive "Y" is sent as an empty string: null or "N" becomes
			// "", while "y" is kept as "y".
			if(!"Y".equalsIgnoreCase(mandatoryIndicator)){
				mandatoryIndicator ="";
			}
			itemsJSONArray.put("StatusCode", "OK");
			itemsJSONArray.put("bankName", issuingBank);
			itemsJSONArray.put("payType", subProductCode);
			itemsJSONArray.put("credCur", creditCurrency);
			itemsJSONArray.put("debCur", debitCurrency);
			itemsJSONArray.put("mandatoryIndicator", mandatoryIndicator);
			resultJSON.put("items", itemsJSONArray);
			String items = resultJSON.toString();
			setResponse(data, items.getBytes("UTF-8"), "application/json", true);

		} catch (Exception e) {
			String error = "Error while retrieving data from DB ";
			GTPException gtpException = new GTPException(data, error, e);
            gtpException.toECS(error, "ERROR_MSG_GLOGAL_LIST");
		}
	}

}
