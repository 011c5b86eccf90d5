/*
 * Builds a paged JSON list of a portal user's accounts in one of two ways, chosen by
 * accountContext. For the ViewAccount context it reads the user's account set and keeps the
 * accounts whose View STMT context value is Y. For any other context it runs the GetStaticData
 * action on the same run data and maps the items that action returns. Both paths build entries
 * through getJsonResponseForAccountList, then offsetLimitRequest validates limit and offset and
 * cuts out the page, and _meta reports the unpaged item count, the limit and the page count.
 */
package com.peltedex.internal.api.userspecificaccounts.service;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.jfree.util.Log;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * service class to user specific account operations.
 * 
 *
 */
@Service
public class UserSpecificAccountServiceImpl implements UserSpecificAccountService {

	private static final String ITEM_COUNT = "itemCount";
	private static final String META = "_meta";
	private static final String LIMIT = "limit";
	private static final String PAGE_COUNT = "pageCount";
	private static final String VIEW_ACCOUNT = "ViewAccount";

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Override
	public JSONObject getUserSpecificAccounts(GTPRunData data, @Valid Integer limit, @Valid Integer offset,
			String accountContext) {
		GTPUser user = (GTPUser) data.getUser();
		JSONObject jsonResult = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject jMetaObj = new JSONObject();
		int itemCount = 0;
		UserAccountSet userAccounts = user.getAccounts();
		Map<String, String> stmtMap = new HashMap<>();
		// if else added for accountContext: view accounts
		if (accountContext.equals(VIEW_ACCOUNT)) {
			// First pass: collects, per account id, the value of each user-account entry keyed
			// View STMT; a later entry for the same id overwrites an earlier one.
			Collection<Map<Integer, List<UserAccount>>> usrAccID = userAccounts.getUserAccounts().values();
			// Iterating each of user Accounts
			for (Map<Integer, List<UserAccount>> userMap : usrAccID) {
				Collection<List<UserAccount>> usrContext = userMap.values();
				for (List<UserAccount> account : usrContext) {
					ListIterator<UserAccount> iterator = account.listIterator();
					while (iterator.hasNext()) {
						UserAccount userAccount = iterator.next();
						if (userAccount.getContext_key().getStringValue().equals("View STMT")) {
							stmtMap.put(userAccount.getAccount_id().getStringValue(),
									userAccount.getContext_value().getStringValue());
						}
					}
				}
			}
			// based on the account view statement content context 'Y/N' populating final
			// json object
			for (Account account : userAccounts.getAccounts().values()) {
				// An account with no View STMT entry gets null here and is left out; the value
				// matches Y in either letter case.
				if ("Y".equalsIgnoreCase(stmtMap.get(account.getAccount_id().getStringValue()))) {
					JSONObject jsonObj = new JSONObject();
					jsonObj = getJsonResponseForAccountList(jsonObj, account.getAccount_id().getStringValue(),
							account.getAccount_no().getStringValue(), account.getAccount_type().getStringValue(),
							accountContext, account.getCur_code().getStringValue(),
							account.getBo_cust_number().getStringValue());
					jsonArray.put(jsonObj);
				}
			}
		} else {

			// The channel parameter is added to the request parameters before the action executes
			// on the same run data.
			data.getParameters().add("channel", "openAPI");
			try {
				data.setAction(ajaxActionProvider.getActionName("GetStaticData"));
				ActionLoader.getInstance().exec(data, data.getAction());
				// The response string built for the run data and user is parsed as a JSON object
				// with an items array. Each row must have ACCOUNT_ID, ACCOUNTNOTEMP, ACCOUNT_TYPE
				// and CURCODE, while a missing REFERENCE becomes an empty string.
				String resultData = appendJSONResponse.addSuccessResponse(data, user);
				JSONObject jsonObject = new JSONObject(resultData);
				JSONArray array = jsonObject.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.get(i);
					String ref = obj.has("REFERENCE") ? obj.getString("REFERENCE") : "";

					JSONObject jsonObj = new JSONObject();
					jsonObj = getJsonResponseForAccountList(jsonObj, obj.getString("ACCOUNT_ID"),
							obj.getString("ACCOUNTNOTEMP"), obj.getString("ACCOUNT_TYPE"), accountContext,
							obj.getString("CURCODE"), ref);
					jsonArray.put(jsonObj);
				}
			} catch (Exception e) {
				// Any failure is logged and rethrown, so no partial account list is returned.
				Log.error("error while getting user specific accounts ", e);
				throw new IllegalStateException("error while getting user specific accounts", e);
			}
		}
		// itemCount is the size before paging: with 25 matching accounts and limit 10, the page
		// holds at most 10 items while itemCount stays 25.
		JSONArray jsonParrentArray = offsetLimitRequest(jsonArray, limit, offset);
		itemCount = jsonArray.length();
		jMetaObj.put(ITEM_COUNT, itemCount);
		jMetaObj.put(LIMIT, limit);
		jMetaObj.put(PAGE_COUNT, OpenAPIUtil.getPageCount(itemCount, limit));
		jsonResult.put("items", jsonParrentArray);
		jsonResult.put(META, jMetaObj);

		return jsonResult;
	}

	/**
	 * Fills the given object in place and returns that same object; each caller passes a fresh
	 * object per account.
	 */
	public JSONObject getJsonResponseForAccountList(JSONObject json, String accountId, String accountNo,
			String accountType, String accountContext, String currency, String reference) {
		json.put("id", accountId);
		json.put("number", accountNo);
		json.put("type", getAccountTypeFromCode(accountType));
		json.put("accountContext", accountContext);
		json.put("currency", currency);
		json.put("reference", reference);
		return json;
	}

	/**
	 * Maps the codes 01 to 06 to type names, and any other code to an empty string; a null code
	 * throws NullPointerException because switching on a String dereferences it.
	 */
	private String getAccountTypeFromCode(String accountType) {
		String typeCode = "";
		switch (accountType) {

		case "01":
			typeCode ="CURRENT";
			break;

		case "02":
			typeCode ="DEPOSIT";
			break;

		case "03":
			typeCode ="SAVINGS";
			break;

		case "04":
			typeCode ="LOAN";
			break;

		case "05":
			typeCode ="TERM-DEPOSIT";
			break;

		case "06":
			typeCode ="CREDIT-CARD";
			break;

		default:
			break;

		}
		return typeCode;
	}

	public JSONArray offsetLimitRequest(JSONArray jsonArray, Integer limit, Integer offset) {
		int limitCount = 0;
		int offSetCount = 0;
		// Failures from both validators are gathered into one list, so all problems are reported
		// together in one ValidationFieldException before any slicing happens.
		List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset,
				"en");
		validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, jsonArray.length(),
				DefaultResourceProvider.OPENAPI_ACCOUNTS_LIMIT));
		if (!validateFields.isEmpty()) {
			throw new ValidationFieldException(validateFields);
		}
		JSONArray jsonParrentArray = new JSONArray();
		Iterator it = jsonArray.iterator();
		// Skips the first offset entries, then copies until limit entries are taken or the array
		// ends: 7 entries with offset 2 and limit 3 give the entries at positions 2, 3 and 4.
		while (it.hasNext() && (limitCount < limit)) {

			if (offSetCount < offset) {
				offSetCount++;
				it.next();
				continue;
			}
			jsonParrentArray.put(it.next());
			limitCount++;

		}
		return jsonParrentArray;
	}

}
