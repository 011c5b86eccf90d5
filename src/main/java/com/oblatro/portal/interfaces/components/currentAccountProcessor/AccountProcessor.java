/*
 * Builds account data for one account category and fires it as XML. handle reads a JSON document
 * from a classpath resource and takes the category from the request parameter customcomponentname.
 * It picks the array of that name under data. In each entry it replaces amt and convertedAmt under
 * RunningStatement.AvailableBalance with strings formatted for the entry's cur_code and the user's
 * language. It then wraps the array as {category: {data: array}}. Any failure replaces the whole
 * response with a status code, and the response is fired in both cases.
 */
package com.oblatro.portal.interfaces.components.currentAccountProcessor;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.report.generic.GenericInput;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.InputStream;
import java.math.BigDecimal;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountProcessor extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory.getLogger(AccountProcessor.class);
	/**
	 * Sent as statusCode when any step of handle throws, whatever the cause.
	 */
	private static final String TIMED_OUT_SERVICE = "500";
	/**
	 * Request parameter whose value chooses which account array is returned; it is matched exactly
	 * against the five category names below.
	 */
	private static final String CUSTOM_COMPONENT_NAME = "customcomponentname";
	private static final String DATA = "data";
	private static final String CURRENT_ACCOUNT = "currentAccount";
	private static final String DEPOSIT_ACCOUNT = "depositAccount";
	private static final String SAVING_ACCOUNT = "savingAccount";
	private static final String LOAN_ACCOUNT = "loanAccount";
	private static final String EXTERNAL_ACCOUNT = "externalAccount";
	private static final String CURRENCY_CODE = "cur_code";
	private static final String RUNNING_STATEMENT = "RunningStatement";
	private static final String AVAILABLE_BALANCE = "AvailableBalance";
	private static final String AMOUNT = "amt";
	private static final String CONVERTED_AMOUNT = "convertedAmt";

	@Override
	public void handle(Object obj) throws InterfaceException {

		// Stays empty when the parameter names no known category, so an empty object is converted
		// and fired.
		JSONObject response = new JSONObject();
		LOG.info("Object to be passed: {}", obj);
		String jsonPayResponse = "";

		try {
			try (InputStream testFile = AccountProcessor.class
					.getResourceAsStream(DefaultResourceProvider.FETCH_ACCOUNT_MOCK_PATH)) {
				// getResourceAsStream returns null when the resource is absent, and reading that
				// null stream throws, which leads to the status-code response.
				jsonPayResponse = IOUtils.toString(testFile);
			}
			// obj must be a GenericInput whose RunData is a GTPRunData; any other input fails
			// these casts and yields the status-code response.
			GTPRunData rData = (GTPRunData) ((GenericInput)obj).getRunData();
			String userLanguage = rData.getGtpUser().getLanguage();
			// A missing parameter gives null here, and the equals call below then throws into the
			// catch.
			String customComponentName = rData.getParameters().getString(CUSTOM_COMPONENT_NAME);

			JSONObject jsonObject = new JSONObject(jsonPayResponse);
			JSONObject data = jsonObject.getJSONObject(DATA);

			// Every branch repeats the same steps on its own array; only the array key and the
			// response key differ.
			if (customComponentName.equals(CURRENT_ACCOUNT)) {
				JSONArray jsonArray = data.getJSONArray(CURRENT_ACCOUNT);
				// The array is edited in place, so the same instance that sits inside data is the
				// one wrapped into the response.
				for (int i = 0; i < jsonArray.length(); i++) {
					String currency = jsonArray.getJSONObject(i).getString(CURRENCY_CODE);
					String amt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(AMOUNT).toString();
					// The amount is read as text and parsed to BigDecimal, so a JSON value 1500.25
					// keeps all its digits. Non-numeric text throws NumberFormatException, and the
					// whole response becomes the status code.
					String newAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(amt), currency, userLanguage);
					// The numeric value is removed and a formatted string is put under the same
					// key, so consumers see display text rather than a number.
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(AMOUNT, newAmt);

					// convertedAmt is formatted with the same cur_code as amt; a missing key here
					// throws JSONException just as it would for amt.
					String convertedAmt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(CONVERTED_AMOUNT).toString();
					String newConvertedAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(convertedAmt),
							currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(CONVERTED_AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(CONVERTED_AMOUNT, newConvertedAmt);
				}
				// The result has the shape {currentAccount: {data: [...]}}, which XML.toString
				// later turns into a currentAccount element holding one data element per entry.
				response.put(CURRENT_ACCOUNT, new JSONObject());
				response.getJSONObject(CURRENT_ACCOUNT).put(DATA, jsonArray);
			} else if (customComponentName.equals(DEPOSIT_ACCOUNT)) {
				// Same conversion as above, applied to the depositAccount array.
				JSONArray jsonArray = data.getJSONArray(DEPOSIT_ACCOUNT);
				for (int i = 0; i < jsonArray.length(); i++) {
					String currency = jsonArray.getJSONObject(i).getString(CURRENCY_CODE);
					String amt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(AMOUNT).toString();
					String newAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(amt), currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(AMOUNT, newAmt);

					String convertedAmt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(CONVERTED_AMOUNT).toString();
					String newConvertedAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(convertedAmt),
							currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(CONVERTED_AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(CONVERTED_AMOUNT, newConvertedAmt);
				}
				response.put(DEPOSIT_ACCOUNT, new JSONObject());
				response.getJSONObject(DEPOSIT_ACCOUNT).put(DATA, jsonArray);
			} else if (customComponentName.equals(SAVING_ACCOUNT)) {
				// Same conversion, applied to the savingAccount array.
				JSONArray jsonArray = data.getJSONArray(SAVING_ACCOUNT);
				for (int i = 0; i < jsonArray.length(); i++) {
					String currency = jsonArray.getJSONObject(i).getString(CURRENCY_CODE);
					String amt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(AMOUNT).toString();
					String newAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(amt), currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(AMOUNT, newAmt);

					String convertedAmt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(CONVERTED_AMOUNT).toString();
					String newConvertedAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(convertedAmt),
							currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(CONVERTED_AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(CONVERTED_AMOUNT, newConvertedAmt);
				}
				response.put(SAVING_ACCOUNT, new JSONObject());
				response.getJSONObject(SAVING_ACCOUNT).put(DATA, jsonArray);
			} else if (customComponentName.equals(LOAN_ACCOUNT)) {
				// Same conversion, applied to the loanAccount array.
				JSONArray jsonArray = data.getJSONArray(LOAN_ACCOUNT);
				for (int i = 0; i < jsonArray.length(); i++) {
					String currency = jsonArray.getJSONObject(i).getString(CURRENCY_CODE);
					String amt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(AMOUNT).toString();
					String newAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(amt), currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(AMOUNT, newAmt);

					String convertedAmt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(CONVERTED_AMOUNT).toString();
					String newConvertedAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(convertedAmt),
							currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(CONVERTED_AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(CONVERTED_AMOUNT, newConvertedAmt);
				}
				response.put(LOAN_ACCOUNT, new JSONObject());
				response.getJSONObject(LOAN_ACCOUNT).put(DATA, jsonArray);
			} else if (customComponentName.equals(EXTERNAL_ACCOUNT)) {
				// Last category checked; a name matching none of the five leaves response empty.
				JSONArray jsonArray = data.getJSONArray(EXTERNAL_ACCOUNT);
				for (int i = 0; i < jsonArray.length(); i++) {
					String currency = jsonArray.getJSONObject(i).getString(CURRENCY_CODE);
					String amt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(AMOUNT).toString();
					String newAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(amt), currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(AMOUNT, newAmt);

					String convertedAmt = jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT)
							.getJSONObject(AVAILABLE_BALANCE).get(CONVERTED_AMOUNT).toString();
					String newConvertedAmt = ConvertTools.bigDecimalToAmountString(new BigDecimal(convertedAmt),
							currency, userLanguage);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.remove(CONVERTED_AMOUNT);
					jsonArray.getJSONObject(i).getJSONObject(RUNNING_STATEMENT).getJSONObject(AVAILABLE_BALANCE)
							.put(CONVERTED_AMOUNT, newConvertedAmt);
				}
				response.put(EXTERNAL_ACCOUNT, new JSONObject());
				response.getJSONObject(EXTERNAL_ACCOUNT).put(DATA, jsonArray);
			}

		} catch (Exception ex) {
			// The partly built response is discarded, so consumers get either the full category
			// data or only statusCode.
			JSONObject json = new JSONObject();
			json.put("statusCode", TIMED_OUT_SERVICE);
			response = json;
		}
		// This is fired even after a failure. In that case response holds only the error status
		// code.
		fire(XML.toString(response));
	}

	@Override
	public void init() throws InitializationException {

	}

}
