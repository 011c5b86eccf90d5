/*
 * Works out the largest payment amount allowed to a stored beneficiary account by converting that
 * account's threshold into the requested currency. It reads "issuingBank", "currency" and
 * "accountId" from the request and returns the result as JSON.
 */
package com.peltedex.openapi.api.services;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ValidateThresholdAmountService {

	private static final Logger LOG = LoggerFactory.getLogger(ValidateThresholdAmountService.class);

	public JSONObject validatePABAmount(RunData data) throws GTPException {
		JSONObject response = new JSONObject();
		CurrencyField thresholdCurCode = null;
		AmountField thresholdAmt = null;

		String issuingBank = data.getParameters().get("issuingBank");
		String currency = data.getParameters().get("currency");
		StaticAccount masterBeneficiary = new StaticAccount();
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		referencesSet.add(new BulkReference("account_id", data.getParameters().get("accountId")));
		// Loads the stored account by account_id; its threshold currency and amount drive the
		// rest.
		masterBeneficiary.retrieveFromDB(referencesSet);
		thresholdCurCode = masterBeneficiary.getThreshold_cur_code();
		thresholdAmt = masterBeneficiary.getThreshold_amt();
		BigDecimal maxAmount = BigDecimal.ZERO;

		// Both threshold currency and amount must be non-blank; otherwise the empty JSON object is
		// returned.
		if (StringUtils.isNotBlank(thresholdCurCode.toString()) && StringUtils.isNotBlank(thresholdAmt.getStringValue())) {
			AmountField pabThresholdAmt = new AmountField(thresholdCurCode.getStringValue());
			pabThresholdAmt.setValue(new BigDecimal(masterBeneficiary.getThreshold_amt().getStringValue()));
			try {
				// Converts the threshold from its own currency into the requested one, passing the
				// issuing bank along; the result becomes maxAmount.
				maxAmount = CurrencyData.convertAmount(pabThresholdAmt.getValue(), pabThresholdAmt.getCurrencyName(),
						currency, issuingBank);
				response.put("currency", currency);
				response.put("maxAmount", maxAmount);
			} catch (Exception e) {
				// A conversion failure is logged, and the reply gives the currency with error
				// "exchangeRateNotFound" and no maxAmount.
				LOG.error(new StringBuilder("FundTransferPortlet : Error while processing checkTransactionAmtExceedsPABThresholdAmt, currency unknown")
						.append(e.getMessage()).toString());
				response.put("currency", currency);
				response.put("error", "exchangeRateNotFound");
			}
		}
		return response;
	}
}
