/*
 * Validates a CNAPS bank code for a payment sub-product in three stages, each run only while the
 * code is still valid. First a length check (null or under three characters fails), then the
 * sub-product rule through Utils.isDomesticCode, then a name lookup through
 * Utils.getCNAPSBankName. Every path puts a valid flag under "items", and bankName is added only
 * when all checks pass.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.Utils;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This action validates the cnaps bank code entered onto the product
 */
public class ValidateCNAPSBankCode extends AjaxAction {
	private static final Logger LOG = LoggerFactory
	.getLogger(ValidateCNAPSBankCode.class);
	private static final String VALID = "valid";
	
	@Override
	public void doPerform(final RunData data) throws Exception {
	
		boolean isValid = true;
		final JSONObject resultJSON = new JSONObject();
		final JSONObject itemsJSONArray = new JSONObject();
		final String bankCode = data.getRequest().getParameter("cnaps_bank_code");
		final String subProductCode =  data.getRequest().getParameter("sub_product_code");
		
		if (bankCode == null || bankCode.length() < 3) {
			LOG.info("Bank code is null or too short for validation, code = " 
						+ bankCode);
			isValid = false;
			itemsJSONArray.put(VALID, isValid);
		}
		
		// HVPS only accepts domestic codes, HVXB only non-domestic ones
		if (isValid) {
			// HVPS fails with a non-domestic code and HVXB fails with a domestic one; any other
			// sub-product skips this rule.
			if(("HVPS".equals(subProductCode) && !Utils.isDomesticCode(bankCode))
				||
				("HVXB".equals(subProductCode) && Utils.isDomesticCode(bankCode))) {
				LOG.info("Bank code selected not allowed for the payment type");
				isValid = false;
				itemsJSONArray.put(VALID, isValid);	
			}
		}
		
		if (isValid) {						
			final String bankName = Utils.getCNAPSBankName(bankCode);
									
			// A null name fails validation, so bankName is sent only for a code that resolves.
			if (bankName != null) {
				itemsJSONArray.put("bankName", bankName);						
			} else {
				LOG.info("Bank code does not exist, or not active");
				isValid = false;
			}
			itemsJSONArray.put(VALID, isValid);
		}
		
		resultJSON.put("items", itemsJSONArray);

		// The reply is sent as UTF-8 bytes of the JSON text.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	}
	
}
