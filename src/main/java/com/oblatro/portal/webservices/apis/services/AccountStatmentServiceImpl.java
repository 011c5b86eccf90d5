/*
 * Runs a list definition against the request and turns its rows into a JSON array of account
 * statement entries, filtered by the request's "type" parameter (Credit, Debit or the default
 * All). getAccountStatement may first add "line@"-prefixed copies of each row's keys. It then
 * builds one object per row with addStatements plus addCreditStatements or addDeditStatements,
 * which only read row i and write into the object passed in.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import java.util.ArrayList;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class AccountStatmentServiceImpl implements AccountStatmentService {

	private static final String CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_STATEMENT_XML = "cash/listdef/customer/AB/dashboardAccountStatement.xml";
	private static final String TYPE = "type";
	private static final String ALL = "All";
	private static final String CREDIT = "Credit";
	private static final String DEBIT = "Debit";
	private static final String DATE = "Date";
	private static final String DESCRIPTION = "Description";
	private static final String RUNABLE_BOOKED = "runableBooked";
	private static final String AMOUNT = "amount";
	private static final String TRANSACTION_TYPE = "transactionType";
	private static final String TRANSACTION_DATE = "transactionDate";
	/**
	 * Every row must carry the deposit and withdrawal keys, or the get calls below throw
	 * JSONException.
	 */
	String lineDeposit = "line@deposit";
	String lineWithdrawal = "line@withdrawal";
	String lineValueDate = "line@value_date";
	String lineDescription = "line@description";
	String linePostDate = "line@post_date";
	String lineRunbal_booked = "line@runbal_booked";
	// Constants for Checking Custom XML Source
	private static final String KEY_LINE = "line@";
	private static final String CUSTOM_INTERFACE_SERVICE = "custominterfaceservice";

	private static final String GENERIC_SOURCE = "GenericInputSource";

	/**
	 * implement the services to get the Account Statement
	 * 
	 */
	@Override
	public JSONArray getAccountStatement(RunData data, int count) throws GTPException {

		JSONArray jsonArray = new JSONArray();
		ListDef list = new ListDef(new ClassPathInputSource(CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_STATEMENT_XML));
		list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountStatement");
		list.setHugeMode(false);
		// A missing parameter falls back to All. The comparisons below ignore case, so "credit"
		// matches Credit, while any other value leaves every output object empty.
		String type = data.getParameters().getString(TYPE) != null ? data.getParameters().getString(TYPE) : ALL;

		JSONObject resultJSON = (JSONObject) list.execute(data);
		JSONArray itemArray = resultJSON.getJSONArray("items");

		// For the custom interface source the item keys carry no "line@" prefix, so each item
		// also gets its values under the prefixed keys.
		if (CUSTOM_INTERFACE_SERVICE.equals(data.getParameters().getString(GENERIC_SOURCE))) {

			for (int j = 0; j < itemArray.length(); j++) {
				JSONObject item = itemArray.getJSONObject(j);
				// The keys are copied into a list first because put adds new keys to the same
				// object while it is being iterated.
				for (String key : new ArrayList<>(item.keySet())) {
					item.put(KEY_LINE + key, item.get(key));
				}
			}

		}

		// One object is added per row, in row order, so rows that fail the filter still appear as
		// empty objects.
		for (int i = 0; i < itemArray.length(); i++) {
			JSONObject jsonObj = new JSONObject();

			try {
				if (!itemArray.getJSONObject(i).get(lineDeposit).toString().equals("") && CREDIT.equalsIgnoreCase(type)) {
					addStatements(jsonObj, itemArray, i);
					addCreditStatements(jsonObj, itemArray, i);

				} else if (!itemArray.getJSONObject(i).get(lineWithdrawal).toString().equals("")
						&& DEBIT.equalsIgnoreCase(type)) {
					addStatements(jsonObj, itemArray, i);
					addDeditStatements(jsonObj, itemArray, i);
				} else if (ALL.equalsIgnoreCase(type)) {
					addStatements(jsonObj, itemArray, i);
					// Under All, a row with both a deposit and a withdrawal is reported as a
					// credit: deposit "100.00" gives amount "100.00" and type CREDIT. A row with
					// neither keeps only the four shared fields.
					if (!itemArray.getJSONObject(i).get(lineDeposit).toString().equals(""))
						addCreditStatements(jsonObj, itemArray, i);
					else if (!itemArray.getJSONObject(i).get(lineWithdrawal).toString().equals(""))
						addDeditStatements(jsonObj, itemArray, i);
				}
			} catch (JSONException e) {
				// Covers a missing key or type mismatch in any row, keeping the original as the
				// cause.
				throw new JSONException("Failed to store formatting details of column: ", e);
			}
			jsonArray.put(jsonObj);
		}
		return jsonArray;
	}

	/**
	 * Converts both dates to ISO strings and strips "<br>" from the description before
	 * HTML-encoding it.
	 */
	private void addStatements(JSONObject jsonObj, JSONArray itemArray, int i) {
		jsonObj.put(DATE,ConvertTools.stringDateToIsoDateString(itemArray.getJSONObject(i).get(lineValueDate).toString()));
		jsonObj.put(DESCRIPTION,Utils.encodeHTMLForSXSS(itemArray.getJSONObject(i).get(lineDescription).toString().replaceAll("<br>", "")));
		jsonObj.put(TRANSACTION_DATE,ConvertTools.stringDateToIsoDateString(itemArray.getJSONObject(i).get(linePostDate).toString()));
		jsonObj.put(RUNABLE_BOOKED,Utils.encodeHTMLForSXSS(itemArray.getJSONObject(i).get(lineRunbal_booked).toString()));
	}

	private void addCreditStatements(JSONObject jsonObj, JSONArray itemArray, int i) {
		jsonObj.put(AMOUNT,Utils.encodeHTMLForSXSS(itemArray.getJSONObject(i).get(lineDeposit).toString()));
		jsonObj.put(TRANSACTION_TYPE, "CREDIT");
	}
		/**
		 * Mirrors addCreditStatements but takes the amount from the withdrawal column.
		 */
		private void addDeditStatements(JSONObject jsonObj, JSONArray itemArray, int i) {
			jsonObj.put(AMOUNT, Utils.encodeHTMLForSXSS(itemArray.getJSONObject(i).get(lineWithdrawal).toString()));
			jsonObj.put(TRANSACTION_TYPE, "DEBIT");
	}

}
