/*
 * Collects the user's account balances as JSON. getAccountBalance runs the account summary action
 * through getAccountBalanceData, asking for more rows until all numRows are returned.
 * createJsonData then formats each account and adds its amount to a per-currency total. Each
 * currency total is converted into the user's currency and summed into one overall balance. The
 * result holds the overall balance, the per-currency totals and the individual accounts.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.ajax.actions.GetAccountSummaryJSONData;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountBalanceInfoService {

	private static final Logger LOG = LoggerFactory.getLogger(AccountBalanceInfoService.class);

	/**
	 * Static Variables
	 */
	private static final String ACCOUNT_NUMBER = "accountNumber";
	private static final String AMOUNT = "amount";
	private static final String CURRENCY_CODE = "currencyCode";
	private static final String CUR_CODE = "cur_code";
	private static final String ACCOUNT_NO = "account_no";
	/**
	 * Row limit passed to the summary action; getAccountBalance doubles it in place, so later
	 * calls on the same instance start from the larger value.
	 */
	private int count = DefaultResourceProvider.INITIAL_ACCOUNT_COUNT;
	/**
	 * Getting account balance and currency code of that account balance
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public JSONObject getAccountBalance(GTPRunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();

		JSONArray jsonIndividualArray = new JSONArray();
		JSONObject jsonResult = new JSONObject();
		HashMap<String, BigDecimal> currencyBasedAmount = new HashMap<String, BigDecimal>();
		JSONArray jsonBasedOnCurrencyArray = new JSONArray();
		BigDecimal totalBalance = BigDecimal.ZERO;

		String userCurCode = ((GTPUser) data.getUser()).getCur_code();
		String bankAbbvName = ((GTPUser) data.getUser()).getCompany_abbv_name();

		JSONObject resultDataJson = getAccountBalanceData(data, this.count);

		// Loop until we get entire records
		while(Integer.parseInt(resultDataJson.get("numRows").toString()) > resultDataJson.getJSONArray("items").length()) {
			// The count doubles until the returned items cover numRows; for example, if each fetch
			// returns at most count items, starting at 10 with 35 rows, the fetches of 10 and 20
			// fall short and the fetch of 40 returns all 35.
			count = count + count;
			resultDataJson = getAccountBalanceData(data, this.count);
		}

		JSONArray jsonArray = resultDataJson.getJSONArray("items");
		for (int i = 0; i < jsonArray.length(); i++) {
			createJsonData(jsonIndividualArray, currencyBasedAmount, data, jsonArray, i);
		}

		// HashMap iteration has no set order, so the per-currency array may list currencies in any
		// order.
		for (Map.Entry<String, BigDecimal> m : currencyBasedAmount.entrySet()) {

			JSONObject jsonObj = new JSONObject();
			jsonObj.put(CURRENCY_CODE, m.getKey());
			jsonObj.put(AMOUNT, ConvertTools.bigDecimalToAmountString(m.getValue(), m.getKey(), user.getLanguage()));

			jsonBasedOnCurrencyArray.put(jsonObj);
			
			// Each currency total is converted into the user's currency with the rates of the
			// user's company before being added.
			totalBalance = totalBalance.add(CurrencyData.convertAmount(m.getValue(), m.getKey(), userCurCode, bankAbbvName));
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(CURRENCY_CODE, userCurCode);
		jsonObj.put(AMOUNT, ConvertTools.bigDecimalToAmountString(totalBalance, userCurCode, user.getLanguage()));
		
		jsonResult.put("totalAccountBalanceOnBaseCurrency", jsonObj);
		jsonResult.put("totalAccountBalanceBasedOnCurrency", jsonBasedOnCurrencyArray);
		jsonResult.put("individualAccountBalances", jsonIndividualArray);

		LOG.info(" Account Balance response in json format {}: ", jsonResult);

		return jsonResult;

	}

	/**
	 * Individual JSON Data and storing total balance in each currency into a HashMap 
	 * @param jsonIndividualArray
	 * @param currencyBasedAmount
	 * @param data
	 * @param jsonArray
	 * @param i
	 * @throws Exception
	 */
	private void createJsonData(JSONArray jsonIndividualArray, HashMap<String, BigDecimal> currencyBasedAmount, GTPRunData data, JSONArray jsonArray, int i) throws Exception  {
		LOG.info("Entered into AccountBalanceInfoService : createJsonData() method.");

		GTPUser user = (GTPUser) data.getUser();
		JSONObject jsonObject = (JSONObject) jsonArray.get(i);
		JSONObject jsonObj = new JSONObject();
		String currency = jsonObject.getString(CUR_CODE);
		// Grouping commas are removed before parsing, so "1,234.50" becomes "1234.50"; the amount
		// is then formatted for the account currency and the user's language.
		String amount = jsonObject.getString(AMOUNT).replaceAll(",", "");

		jsonObj.put(ACCOUNT_NUMBER, jsonObject.getString(ACCOUNT_NO));
		jsonObj.put(CURRENCY_CODE, jsonObject.getString(CUR_CODE));
		// checking for null or empty string
		if (jsonObject.getString(AMOUNT) != null && !jsonObject.getString(AMOUNT).isEmpty()) {
			jsonObj.put(AMOUNT, ConvertTools.bigDecimalToAmountString(new BigDecimal(amount), currency, user.getLanguage()));
		} else {
			//If amount is empty based on currency code assigning default value as 0.00
			jsonObj.put(AMOUNT, ConvertTools.bigDecimalToAmountString(BigDecimal.ZERO, currency, user.getLanguage()).toString());
		}
		// The amount is then added to its currency's total; for example, EUR accounts of 100.00,
		// an empty amount and 50.00 give EUR 150.00, and an empty first amount starts the currency
		// at zero so it still appears.
		jsonIndividualArray.put(jsonObj);
		// count total balance based on currency code
		if (currencyBasedAmount.containsKey(currency)) {
			if (!"".equals(amount) && amount != null) {
				currencyBasedAmount.put(currency, (currencyBasedAmount.get(currency).add(new BigDecimal(amount))));
			}
		} else {
			if (amount != null && !amount.isEmpty()) {
				currencyBasedAmount.put(currency, new BigDecimal(amount));
			} else {
				currencyBasedAmount.put(currency, BigDecimal.ZERO);
			}
		}
	}

	/**
	 * Executing ListDef Perform to fetch the Account Balance information
	 * @param data
	 * @param count
	 * @return
	 * @throws Exception
	 */
	public JSONObject getAccountBalanceData(RunData data, int count) throws Exception {
		LOG.info("Entered into AccountBalanceInfoService : getAccountBalanceData() method to fetch data from database through ListDef.");

		// The count parameter limits the number of accounts returned by the ListDef
		data.getParameters().remove("count");
		// The earlier count is removed first so this value replaces it instead of being added
		// beside it.
		data.getParameters().add("count", count);
		
		GetAccountSummaryJSONData getAccountBalance = new GetAccountSummaryJSONData();
		getAccountBalance.doPerform(data);
		// The action leaves its JSON response as bytes in the template temp
		// xmlHttpRequestResponse; they are decoded with the platform default charset.
		byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		return new JSONObject(new String(bytes));
	}

}
