/*
 * Parses a JSON response string, appends each entry of data.beneficiaries to the caller's list,
 * and gives each entry in that list that has bankAccounts a summarised bankAccount object and an
 * associationId string. Returns the count the widget should display, taken from _meta.totalCount
 * or from the list size.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeneficiaryApproveRejectWidgetUtils {
	
	private static final String RUN_DATA = "runData";
	private static final String SUBMITTED = "Submitted";
	private static final String MODIFIED_SUBMITTED = "Modified Submitted";
	private static final String BENEFICIARIES = "beneficiaries";
	private static final String DATA = "data";
	private static final String OTHER = "other";
	private static final String ID = "id";
	private static final String ACCOUNT = "account";
	private static final String ASSOCIATION_ID = "associationId";
	private static final String BANK_ACCOUNT = "bankAccount";
	private static final String MULTIPLE = "Multiple";
	private static final String ACCOUNT_ID = "accountId";
	private static final String BENEFICIARY_STATUS = "beneficiaryStatus";
	private static final String IS_FAVORITE_ACCOUNT = "isFavoriteAccount";
	private static final String BANK_ACCOUNTS = "bankAccounts";
	private static final String TOTAL_COUNT = "totalCount";
	private static final String _META = "_meta";


	/**
	 * The list is changed in place. runDataObj must hold a GTPRunData under "runData" whenever a
	 * beneficiary has more than one account. It returns 0 when the response has no "data" key, and
	 * a missing beneficiaries or _meta entry throws JSONException.
	 */
	public static int setBeneApproveRejectWidgetData(String jsonPayResponse, List<JSONObject> beneApproveRejectWidgetData, JSONObject runDataObj) {
		int totalCount = 0;
		JSONObject jsonObject = new JSONObject(jsonPayResponse);
		if(jsonObject.has(DATA)){
			JSONObject data = jsonObject.getJSONObject(DATA);
			JSONArray jsonArray = data.getJSONArray(BENEFICIARIES);
			JSONObject meta = data.getJSONObject(_META);
			jsonArray.forEach(resData -> {
				beneApproveRejectWidgetData.add((JSONObject) resData);
			});
			// Streams over the whole list, so entries the list held before this call are
			// summarised again.
			beneApproveRejectWidgetData.stream().forEach(d -> {
				if(d.has(BANK_ACCOUNTS)){
					JSONObject bankAccount = new JSONObject();
					JSONArray accountArray = d.getJSONArray(BANK_ACCOUNTS);
					StringBuilder associationId = new StringBuilder();
					if(accountArray.length() > 1) {
						String beneficiaryStatus = null;
						boolean flag = false;
						// LinkedHashSet keeps insertion order and drops repeats. With accounts A,
						// then B marked default, B is added first and A later, giving "B,A".
						Set<String> accIds = new LinkedHashSet<>();
						for(int i=0;i<accountArray.length();i++) {
							JSONObject temp = (JSONObject) accountArray.get(i);
							if(temp.has("isDefaultAccount") && temp.getBoolean("isDefaultAccount")) {
								accIds.add(temp.getString(ASSOCIATION_ID));
							}
							// One account whose status matches "Modified Submitted", ignoring
							// case, marks the whole beneficiary that way. Otherwise the status is
							// "Submitted", whatever the other accounts hold.
							if(temp.has(BENEFICIARY_STATUS) && (temp.getString(BENEFICIARY_STATUS)).equalsIgnoreCase(MODIFIED_SUBMITTED)) {
								beneficiaryStatus = MODIFIED_SUBMITTED;
								flag = true;
							}
						}
						// default accounts come first, followed by the remaining ones
						for(int i=0;i<accountArray.length();i++) {
							JSONObject temp = (JSONObject) accountArray.get(i);
							accIds.add(temp.getString(ASSOCIATION_ID));
						}
						if(!flag) {
							beneficiaryStatus = SUBMITTED;
						}
						int count = 0;
						// Joins the ids with commas between them and none at the end. Three ids
						// give "X,Y,Z".
						for(String s : accIds) {
							associationId.append(s);
							if(count < accIds.size()-1) {
								associationId.append(",");
								count++;
							}
						}
						GTPRunData rData = (GTPRunData) runDataObj.get(RUN_DATA);
						GTPUser user = (GTPUser) rData.getUser();
						bankAccount.put(ACCOUNT_ID, Localization.getGTPString(user.getLanguage(), MULTIPLE));
						bankAccount.put(BENEFICIARY_STATUS, beneficiaryStatus);
						d.put(BANK_ACCOUNT, bankAccount);
						d.put(ASSOCIATION_ID, associationId.toString());
					}
					else {
						// Also reached when the array is empty, in which case get(0) throws
						// JSONException. The account id comes from the nested path
						// account.id.other.id.
						JSONObject temp = (JSONObject) accountArray.get(0);
						bankAccount.put(IS_FAVORITE_ACCOUNT, temp.get(IS_FAVORITE_ACCOUNT));
						bankAccount.put(ASSOCIATION_ID, temp.get(ASSOCIATION_ID));
						bankAccount.put(ACCOUNT_ID, temp.getJSONObject(ACCOUNT).getJSONObject(ID).getJSONObject(OTHER).getString(ID));
						bankAccount.put(BENEFICIARY_STATUS, temp.get(BENEFICIARY_STATUS));
						d.put(BANK_ACCOUNT, bankAccount);
						d.put(ASSOCIATION_ID, temp.get(ASSOCIATION_ID));
					}
				}
			});
			// With at least five entries and a meta total of at least five, the meta total is
			// used: for example 5 entries with a total of 23 gives 23. Otherwise the list size is
			// used, so 3 entries give 3.
			if(beneApproveRejectWidgetData.size() >= 5 && meta.getInt(TOTAL_COUNT) >= 5) {
				totalCount = meta.getInt(TOTAL_COUNT);
			}
			else {
				totalCount = beneApproveRejectWidgetData.size();
			}
		}
		return totalCount;
	}

}
