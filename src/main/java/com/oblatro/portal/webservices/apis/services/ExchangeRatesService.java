/*
 * Builds a JSON table of cross exchange rates from one source currency to a list of target
 * currencies, using rates stored per bank. getExchangeRates finds the user's bank and builds the
 * target list, either from the request or from every known currency. One query reads the rows for
 * the wildcard bank and for that bank, and the first row seen for each currency is kept. Each
 * target's buy, mid and sell rate is then divided by the source currency's matching rate to 11
 * decimal places. The result holds the rate array, the upper-cased source code and the source's
 * principal country.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.webservices.apis.pojo.response.ExchangeRatesResponseData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ExchangeRatesService {
	
	private static final Logger LOG = LoggerFactory.getLogger(ExchangeRatesService.class);
	/**
	 * Selects rows for the wildcard bank '*' and for the bound bank name, joined to the currency
	 * master for the principal country. Sorting by bank name descending keeps each bank's rows
	 * together, and because the loop keeps only the first row per currency, the bank that sorts
	 * higher supplies a currency's rates.
	 */
	public static final String EXCHANGE_RATES_QUERY = "select a.bank_abbv_name, a.iso_code, a.buy_tt_rate, a.mid_tt_rate, a.sell_tt_rate, b.princ_country_code, a.base_iso_code from gtp_xch_rates a, "
			+ "gtp_master_currency b where a.bank_abbv_name in ('*', ?) and a.iso_code = b.iso_code ORDER BY a.bank_abbv_name DESC";
	
	/**
	 * fromCurrency is matched case-insensitively, while target codes must equal iso_code exactly.
	 * Any SQL, JSON or lookup failure leaves as a GTPException with one generic message.
	 */
	public JSONObject getExchangeRates(String fromCurrency, String toCurrency, GTPUser user) throws Exception {
		
		LOG.info("Reached to ExchangeRatesService from ExchangeRatesController");
		
		String bankAbbvName = Utils.retrieveBankAbbvName(user);
		ArrayList<String> toCurrencyList = new ArrayList<String>();
		ArrayList<String> alreadyAddedCurrencyList = new ArrayList<String>();
		ArrayList<String> alreadyAddedFromCurrencyList = new ArrayList<String>();
		
		// An empty target string selects all currency codes known to CurrencyListService;
		// otherwise RestAPIUtils splits the string into codes.
		if (toCurrency.equals(""))
		{
			HashMap<String, String> toCurrencyMap = (HashMap<String, String>) CurrencyListService.getCurrencyAndCountryCodeMap();
			for(String curCode : toCurrencyMap.keySet())
			{
				toCurrencyList.add(curCode);
			}
			
		} else
			toCurrencyList = (ArrayList<String>) RestAPIUtils.getStringTokenList(toCurrency);
		
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonResult = new JSONObject();
		List<ExchangeRatesResponseData> dataList = new ArrayList<ExchangeRatesResponseData>();
		ExchangeRatesResponseData inputExchangeRatesData = new ExchangeRatesResponseData();
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String baseISOcode = null;
		LOG.info("Reached to ExchangeRatesService from GetExchangeRatesController");
		
		try {
			connection = PoolBrokerService.getConnection();
			statement = connection.prepareStatement(EXCHANGE_RATES_QUERY);
			statement.setString(1, bankAbbvName);
			resultSet = statement.executeQuery();
			
			while (resultSet.next()) { 
				// The base currency is read from the first row only and used for the whole result.
				if (baseISOcode == null)
					baseISOcode = resultSet.getString("base_iso_code");
				String isoCode = resultSet.getString("iso_code");
				BigDecimal buyTtRate = resultSet.getBigDecimal("buy_tt_rate");
				BigDecimal midTtRate = resultSet.getBigDecimal("mid_tt_rate");
				BigDecimal sellTtRate = resultSet.getBigDecimal("sell_tt_rate");
				String princeCountryCode = resultSet.getString("princ_country_code");
				// Checking already added currencies and to currency list
				if (!(alreadyAddedCurrencyList.contains(isoCode)) && toCurrencyList.contains(isoCode))
				{
					// First row per currency wins; a later row for the same code, e.g. the other
					// bank's row, is skipped.
					ExchangeRatesResponseData exchangeRatesResponseData = new ExchangeRatesResponseData();
					exchangeRatesResponseData.setCurrencyCode(isoCode);
					exchangeRatesResponseData.setBuyTtRate(buyTtRate.toString());
					exchangeRatesResponseData.setMidTtRate(midTtRate.toString());
					exchangeRatesResponseData.setSellTtRate(sellTtRate.toString());
					exchangeRatesResponseData.setCurrencyPrincipalCountry(princeCountryCode);		
					dataList.add(exchangeRatesResponseData);
					alreadyAddedCurrencyList.add(isoCode);
				}
				
				// The source rates are captured apart from the target filter, so the source need
				// not be in toCurrency; again only its first row counts.
				if (!(alreadyAddedFromCurrencyList.contains(isoCode)) && isoCode.equalsIgnoreCase(fromCurrency))
				{
					inputExchangeRatesData.setCurrencyCode(isoCode);
					inputExchangeRatesData.setBuyTtRate(buyTtRate.toString());
					inputExchangeRatesData.setMidTtRate(midTtRate.toString());
					inputExchangeRatesData.setSellTtRate(sellTtRate.toString());
					inputExchangeRatesData.setCurrencyPrincipalCountry(princeCountryCode);	
					alreadyAddedFromCurrencyList.add(isoCode);
				}
			} 
			
			// Targets with no source row would leave the divisions below without a divisor, so the
			// call fails here and the catch below rewraps it. With no matching targets the method
			// returns an empty array and a null source country.
			if (!dataList.isEmpty() && inputExchangeRatesData.getCurrencyCode() == null)
				throw new GTPException("No exchange rate found for currency " + fromCurrency, (Exception) null);
			
			for (ExchangeRatesResponseData exchangeRatesResponseData: dataList)
			{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("currencyCode", exchangeRatesResponseData.getCurrencyCode());
				if (baseISOcode != null && baseISOcode.equals(exchangeRatesResponseData.getCurrencyCode()))
				{
					/*
					 *  If the to currency is the base currency then :
					 *  Output currency rate = 1 / From currency corresponding rate (the base's own rate is 1) otherwise
					 *  Output currency rate = To currency corresponding rate / From currency corresponding rate
					 */
					jsonObj.put("buyTtRate", BigDecimal.ONE.divide(new BigDecimal(inputExchangeRatesData.getBuyTtRate()), 11, RoundingMode.HALF_UP).toString());
					jsonObj.put("midTtRate", BigDecimal.ONE.divide(new BigDecimal(inputExchangeRatesData.getMidTtRate()), 11, RoundingMode.HALF_UP).toString());
					jsonObj.put("sellTtRate", BigDecimal.ONE.divide(new BigDecimal(inputExchangeRatesData.getSellTtRate()), 11, RoundingMode.HALF_UP).toString());
				} else
				{
					// Example: target buy 2 and source buy 4 give 2 / 4 = 0.50000000000, at scale
					// 11 with half-up rounding.
					jsonObj.put("buyTtRate", (new BigDecimal(exchangeRatesResponseData.getBuyTtRate())).divide(new BigDecimal(inputExchangeRatesData.getBuyTtRate()), 11, RoundingMode.HALF_UP).toString());
					jsonObj.put("midTtRate", (new BigDecimal(exchangeRatesResponseData.getMidTtRate())).divide(new BigDecimal(inputExchangeRatesData.getMidTtRate()), 11, RoundingMode.HALF_UP).toString());
					jsonObj.put("sellTtRate", (new BigDecimal(exchangeRatesResponseData.getSellTtRate())).divide(new BigDecimal(inputExchangeRatesData.getSellTtRate()),11, RoundingMode.HALF_UP).toString());
				}
				jsonObj.put("currencyPrincipalCountry", exchangeRatesResponseData.getCurrencyPrincipalCountry());
				jsonArray.put(jsonObj);
			}
			jsonResult.put("exchangeRatesResponseData", jsonArray);
			jsonResult.put("fromCurrency", fromCurrency.toUpperCase());
			jsonResult.put("fromCurrencyPrincipalCountry", inputExchangeRatesData.getCurrencyPrincipalCountry());
			if (LOG.isDebugEnabled())
				LOG.debug("Response data: {}", jsonArray);
			return jsonResult;
		} catch (SQLException | JSONException | GTPException e) {
			throw new GTPException("Failed to retrive exchange rates", e);
		}
		finally {
			// Runs on both the return and the exception path, releasing the pooled connection with
			// its statement and result set.
			Utils.closeResources(connection, statement, resultSet);
		}
	}
}
