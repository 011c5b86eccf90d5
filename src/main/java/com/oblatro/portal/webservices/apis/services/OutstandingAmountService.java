/*
 * Computes outstanding amounts for five fixed product codes, and their total, in one currency.
 * getOutstandingAmount asks CommonDataService, in "outstanding" mode, for a map from product code
 * to BigDecimal. It emits one entry per code in fixed order, using zero when the map lacks the
 * code, and sums the amounts that are present. Every amount is formatted with ConvertTools for the
 * user's language.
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

public class OutstandingAmountService {
	private static final Logger LOG = LoggerFactory.getLogger(OutstandingAmountService.class);

	/** The Constant EC. */
	private static final String EC = "EC";
	/** The Constant IC */
	private static final String IC = "IC";

	/** The Constant IP */
	private static final String IP = "IP";

	/** The Constant IN */
	private static final String IN = "IN";

	/** The Constant LN. */
	private static final String LN = "LN";
	
	private static final String AMOUNT = "amount";

	/**
	 * Gets the outstanding amount per product and their total.
	 *
	 * @param data the data
	 * @param user the user
	 * @param toCurrency the currency of the amounts, the user's currency if empty
	 * @return JSON Object
	 * @exception Exception the exception
	 */
	public JSONObject getOutstandingAmount(GTPRunData data, GTPUser user, String toCurrency) throws Exception {
		LOG.info("Reached to OutstandingAmountService from OutstandingAmountController");
		ArrayList<String> outstandingProducts = new ArrayList<String>();
		outstandingProducts.add(EC);
		outstandingProducts.add(IC);
		outstandingProducts.add(IP);
		outstandingProducts.add(IN);
		outstandingProducts.add(LN);		

		// BigDecimal is immutable, so each add below returns a new value that must be assigned
		// back.
		BigDecimal totalOutstandingAmount = RestAPIConstants.BIG_DECIMAL_AMOUNT_ZERO;

		JSONObject jsonResult = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		CommonDataService dataService = new CommonDataService();
		String mode = "outstanding";
		
		// StringUtils.isEmpty treats both null and "" as empty, so either falls back to the user's
		// currency.
		if (StringUtils.isEmpty(toCurrency)) {
			toCurrency = user.getCur_code();
		}
		
		// The same list sets both the products requested and the order of the output entries.
		final Map productMap = dataService.getDataMap(data, outstandingProducts, mode, toCurrency);
		for (String product : outstandingProducts) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("product", product);
			jsonObj.put("ccy", toCurrency);
			// For example, the map {EC: 100, LN: 50} gives EC 100, IC 0, IP 0, IN 0, LN 50 and a
			// total of 150, each formatted in toCurrency.
			if (productMap.containsKey(product)) {
				jsonObj.put(AMOUNT,  ConvertTools.bigDecimalToAmountString((BigDecimal) productMap.get(product),toCurrency,user.getLanguage(),data));
				totalOutstandingAmount = totalOutstandingAmount.add((BigDecimal) productMap.get(product));
			} else {
				jsonObj.put(AMOUNT,  ConvertTools.bigDecimalToAmountString(RestAPIConstants.BIG_DECIMAL_AMOUNT_ZERO,toCurrency,user.getLanguage(),data));
			}
			jsonArray.put(jsonObj);
		}
		jsonResult.put("baseCurrency", toCurrency);
		jsonResult.put("totalOutstandingAmount",
				ConvertTools.bigDecimalToAmountString(totalOutstandingAmount,toCurrency,user.getLanguage(),data));
		jsonResult.put("outstandingAmount", jsonArray);

		if (LOG.isInfoEnabled()) {
			LOG.info(String.format("Response data: [%s]", jsonResult.toString()));
		}

		return jsonResult;
	}
}
