/*
 * Converts an amount between two currencies and returns a JSON object with both upper-cased codes,
 * each one's principal country code, and the converted amount. The amount is formatted for the
 * target currency and the user's language. The rate comes from CurrencyData as a string and is
 * multiplied in BigDecimal. The country codes come from a fresh database read through
 * CurrencyListService.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CurrencyAmountFormatService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.request.CurrencyConversionRequest;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
/**
 * service class for currency conversion 
 * this class contains service methods related to currency conversion
 * rates.
 * @see {@Link CurrencyConversionService}
 */public class CurrencyConversionService{

	/** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(CurrencyConversionService.class);


    /**
     * This method will return JSONObject containing converted amount
     * @param currencyConversionRequest
     * @param user
     * @return JSONObject
     * @throws Exception
     */
    public JSONObject getCurrencyConversion(CurrencyConversionRequest currencyConversionRequest, GTPUser user)throws Exception{
        JSONObject jsonResult 				= new JSONObject();
        String fromCurrencyAmount           = currencyConversionRequest.getFromCurrencyAmount();
       
        // Upper-casing lets lower-case codes match both the rate lookup and the country-code map
        // keys.
        String fromCurrency             = currencyConversionRequest.getFromCurrency().toUpperCase();
        String toCurrency               = currencyConversionRequest.getToCurrency().toUpperCase();
        // The rate and the request amount must both parse as BigDecimal, else a
        // NumberFormatException is thrown; e.g. 100 at a rate of 1.1 gives 110.0.
        String amt = CurrencyData.getStringRate(fromCurrency, toCurrency);
    
    	CurrencyAmountFormatService currencyAmountFormatService = new CurrencyAmountFormatService();
		currencyAmountFormatService.setUser(user);
        RunData data = null;
        
        LOG.info("Reached to CurrencyConversionService from CurrencyConversionController");
        if (LOG.isInfoEnabled()) {
            LOG.info(String.format("Request data: [fromCurrencyAmount: %s, fromCurrency: %s, toCurrency: %s]", fromCurrencyAmount, fromCurrency, toCurrency));
        }
        // This map is read from the database on every call; a currency missing from it gets no
        // country code in the response.
        HashMap<String, String> currencyAndCountryCodeMap = (HashMap<String, String>) CurrencyListService.getCurrencyAndCountryCodeMap();
        BigDecimal totalAmt = new BigDecimal(fromCurrencyAmount).multiply(new BigDecimal(amt));
        // Formatting follows the target currency and the user's language, not the source currency.
        String toCurrencyAmount = ConvertTools.bigDecimalToAmountString(totalAmt, toCurrency, user.getLanguage());
        jsonResult.put("fromCurrency", fromCurrency);
        jsonResult.put("fromCurrencyPrincipalCountry", currencyAndCountryCodeMap.get(fromCurrency));
        jsonResult.put("toCurrency", toCurrency);
        jsonResult.put("toCurrencyPrincipalCountry", currencyAndCountryCodeMap.get(toCurrency));
        jsonResult.put("toCurrencyAmount", toCurrencyAmount);
        LOG.info("Response data: {}", jsonResult);
        return jsonResult;
    }
}
