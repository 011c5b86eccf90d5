/*
 * Reports available amounts for eight trade products in one currency. getAvailableAmount asks
 * CommonDataService.getDataMap for a map from product to amount in mode "available". It then emits
 * one JSON entry per product with the formatted amount, plus the base currency and the formatted
 * sum.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.config.RestAPIConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvailableAmountService {

	private static final Logger LOG = LoggerFactory.getLogger(AvailableAmountService.class);

	private static final String LC = "LC";
	private static final String EL = "EL";
	private static final String BG = "BG";
	private static final String BR = "BR";
	private static final String SI = "SI";
	private static final String SR = "SR";
	private static final String SG = "SG";
	private static final String LI = "LI";
	private static final String AMOUNT = "amount";

	/**
	 * Product codes that getAvailableAmount appends before the lookup; the same list drives the
	 * output loop, so its order sets the order of the entries.
	 */
	ArrayList<String> availableProducts = new ArrayList<>();

	public JSONObject getAvailableAmount(GTPRunData data, GTPUser user, String toCurrency) throws Exception {
		LOG.info("Reached to AvailableAmountService from AvailableAmountController");

		availableProducts.add(BG);
		availableProducts.add(BR);
		availableProducts.add(EL);
		availableProducts.add(LC);
		availableProducts.add(LI);
		availableProducts.add(SG);
		availableProducts.add(SI);
		availableProducts.add(SR);
		BigDecimal totalAvailableAmount = RestAPIConstants.BIG_DECIMAL_AMOUNT_ZERO;
		JSONObject jsonResult = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		CommonDataService dataService = new CommonDataService();

		String mode = "available";

		// An empty or null currency falls back to the user's own currency, used for both the
		// lookup and the formatting.
		if (StringUtils.isEmpty(toCurrency)) {
			toCurrency = user.getCur_code();
		}

		Map productMap = dataService.getDataMap(data, availableProducts, mode, toCurrency);
		for (String product : availableProducts) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("product", product);
			jsonObj.put("ccy", toCurrency);
			// Products missing from the map are still listed, with a formatted zero, and add
			// nothing to the total. Example: if only BG=100 and LC=50 are present,
			// totalAvailableAmount is 150 and six entries show zero.
			if (productMap.containsKey(product)) {
				jsonObj.put(AMOUNT,
						ConvertTools.bigDecimalToAmountString((BigDecimal) productMap.get(product), toCurrency,
								user.getLanguage(), data));
				// The sum uses the unformatted BigDecimal values, so formatting never affects the
				// total.
				totalAvailableAmount = totalAvailableAmount.add((BigDecimal) productMap.get(product));
			} else {
				jsonObj.put(AMOUNT, ConvertTools.bigDecimalToAmountString(RestAPIConstants.BIG_DECIMAL_AMOUNT_ZERO,
						toCurrency, user.getLanguage(), data));
			}
			jsonArray.put(jsonObj);
		}
		jsonResult.put("baseCurrency", toCurrency);
		jsonResult.put("totalAvailableAmount", ConvertTools.bigDecimalToAmountString(totalAvailableAmount, toCurrency,
				user.getLanguage(), data));
		jsonResult.put("availableAmount", jsonArray);
		if (LOG.isInfoEnabled()) {
			LOG.info(String.format("Response data: [%s]", jsonResult.toString()));
		}
		return jsonResult;
	}

}
