package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.currency.DBMultiplePivotCurrencyBoardRateService;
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

public class ReceivableAmountService {
	
	private static final Logger LOG = LoggerFactory.getLogger(ReceivableAmountService.class);

    /**
     *  Constant to mark the direction of transaction as INCOMING
     */
    private static final String IN = "IN";

    /**
     *  Constant to mark the out-structure of amount in response
     */
    private static final String AMOUNT = "amount";
    
    ArrayList<String> receivableProducts = new ArrayList<>();

    /**
     * Builds a JSON object holding baseCurrency, totalReceivableAmount and a receivableAmount
     * array of product, ccy and amount entries. All amounts are written as strings in
     * countryCurrency.
     */
    public JSONObject getReceivableAmount(GTPRunData gtpRunData, GTPUser gtpUser, String countryCurrency) throws Exception {
        LOG.info("Reached to ReceivableAmountService from ReceivableAmountController");
        receivableProducts.add(IN);
        BigDecimal totalReceivableAmount = RestAPIConstants.BIG_DECIMAL_AMOUNT_ZERO;
        JSONObject jsonResult = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        DBMultiplePivotCurrencyBoardRateService boardRateImpl = new DBMultiplePivotCurrencyBoardRateService();
        CommonDataService dataService = new CommonDataService ();
        //transaction mode to be set as receivable
        String transactionMode = "receivable";
        // Setting countryCurrency as Customer currency code, if there is no currency sent in API query parameter
        if (StringUtils.isEmpty(countryCurrency)) {
        	countryCurrency = gtpUser.getCur_code();
         }
        // Get the data map from the dataService
        Map dataMap = dataService.getDataMap(gtpRunData, receivableProducts, transactionMode, countryCurrency);
        // To generate current currency value for all cross product summary transactions
        for (String product: receivableProducts) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("product", product);
            jsonObj.put("ccy", countryCurrency);
            // Convert amount in countryCurrency
            if (dataMap.containsKey(product)) {
            	// Map values must be BigDecimal; any other type throws ClassCastException.
            	jsonObj.put(AMOUNT, boardRateImpl.getAmountInCurrencyDecimal((BigDecimal) dataMap.get(product), countryCurrency).toString());
            } else {
            	jsonObj.put(AMOUNT, boardRateImpl.getAmountInCurrencyDecimal(RestAPIConstants.BIG_DECIMAL_AMOUNT_ZERO, countryCurrency).toString());
            }
            jsonArray.put(jsonObj);
        }
        // To calculate total receivable amount in current currency
        // As all the values in dataMap is always in one currency(current currency), just added amounts from Map
        for (int index = 0; index < jsonArray.length(); index++) {
            // The total adds the amounts as already formatted into the JSON, not the raw map
            // values, and is then formatted once more below.
            totalReceivableAmount = totalReceivableAmount.add(jsonArray.getJSONObject(index).getBigDecimal(AMOUNT));
        }
        jsonResult.put("baseCurrency", countryCurrency);
        jsonResult.put("totalReceivableAmount", boardRateImpl.getAmountInCurrencyDecimal(totalReceivableAmount, countryCurrency).toString());
        jsonResult.put("receivableAmount", jsonArray);
        // The guard avoids serialising the whole result when info logging is off.
        if (LOG.isInfoEnabled()) {
            LOG.info(String.format("Response data: [%s]", jsonResult.toString()));
        }
        return jsonResult;
    }
}
