package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns, as JSON, the accounts belonging to one or more customer references. doPerform splits
 * the custrefs parameter on commas and loads each reference's accounts into a fresh
 * CustomerAccountSet. prepareAccountJSON then appends one object per account to a shared array, so
 * the items of all references end up in one list. setResponse stores the serialized JSON and
 * no-cache headers in the request for the caller to send.
 */
public class GetCustomeraccountsbyReferences extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws GTPException, JSONException,
			UnsupportedEncodingException {

		String[] customerRef = data.getParameters().getStrings("custrefs");
		String companyId = data.getParameters().getString("companyId");
		String bankName = data.getParameters().getString("bankname");

		JSONArray result = new JSONArray();
		JSONObject acctsJson = new JSONObject();
		GTPUser user = (GTPUser) data.getUser();
		String companyType = user.getCompanyType();

		// Only the first value of custrefs is used; it holds the comma-separated references, e.g.
		// "R1,R2" gives two lookups.
		String[] customerReferences = customerRef[0].split(",");

		for (String custref : customerReferences) {

			CustomerAccountSet customeraccounset = new CustomerAccountSet();
			// Company type "02" also passes the bankname parameter to the lookup; other company
			// types filter by company id only.
			if ("02".equals(companyType)) {
				customeraccounset.retrieveAccountsbyCustomerReferences(custref,
						companyId, bankName);
			} else {
				customeraccounset.retrieveAccountsbyCustomerReferences(custref,
						companyId);
			}

			prepareAccountJSON(data, result, custref, customeraccounset);

		}

		acctsJson.put("items", result);
		setResponse(data, acctsJson);
	}

	/**
	 * Appends to result rather than creating a new array, so successive calls accumulate items.
	 * Each item records the customer reference it came from.
	 */
	protected void prepareAccountJSON(RunData data, JSONArray result,
			String custref, CustomerAccountSet customeraccounset)
			throws JSONException {
		List accountsList = customeraccounset.getListcustrefaccounts();
		String acc_no;
		String acc_typ;
		String actv_flag;
		String acc_prod_typ;
		String ccy;
		String desc;
		String cust_acc_typ;
		String bank_id;
		String brch_code;
		String brch_no;
		String nra;
		String nickname;
		String owner_type;
		String bank_name;
		for (Iterator accountset = accountsList.iterator(); accountset
				.hasNext();) {
			JSONObject accObj = new JSONObject();
			Account acc = (Account) accountset.next();
			acc_no = acc.getAccount_no().getValue();
			acc_typ = acc.getAccount_type().getValue();
			actv_flag = acc.getActv_flag().getValue();
			acc_prod_typ = "";
			cust_acc_typ = "";
			nra = "";

			owner_type = acc.getOwner_type().getValue();
			bank_name = acc.getBank_abbv_name().getValue();

			// The owner type is both decoded through the N081 table in the user's language for
			// display and kept raw under owner_type.
			accObj.put("displayed_owner_type", Localization.getDecode(
					((GTPUser) data.getUser()).getLanguage(), "N081",
					owner_type));
			accObj.put("displayed_acc_type", acc_typ);
			// These three fields are read from the account's generic object data only when
			// present; otherwise they stay empty strings.
			if(acc.getObjectData().getField("bank_account_product_type")!=null){
			acc_prod_typ = acc.getObjectData()
					.getField("bank_account_product_type").getStringValue();}
			ccy = acc.getCur_code().getValue();
			desc = acc.getDescription().getValue();
			if(acc.getObjectData().getField("customer_account_type")!=null){
			cust_acc_typ = acc.getObjectData()
					.getField("customer_account_type").getStringValue();}
			bank_id = acc.getBank_id().getValue();
			brch_code = acc.getBrch_code().getValue();
			brch_no = acc.getBranch_no().getValue();
			if(acc.getObjectData().getField("nra")!=null){
			nra = acc.getObjectData().getField("nra").getStringValue();}
			nickname = acc.getNickname().getValue();
			accObj.put("acc_num", ConvertTools.filterNull(acc_no));
			accObj.put("acc_type", ConvertTools.filterNull(acc_typ));
			accObj.put("acc_prod_typ", ConvertTools.filterNull(acc_prod_typ));
			accObj.put("ccy", ConvertTools.filterNull(ccy));
			accObj.put("desc", ConvertTools.filterNull(desc));
			accObj.put("cust_acc_typ", ConvertTools.filterNull(cust_acc_typ));
			accObj.put("bank_id", ConvertTools.filterNull(bank_id));
			accObj.put("branch_code", ConvertTools.filterNull(brch_code));
			accObj.put("brch_no", ConvertTools.filterNull(brch_no));
			accObj.put("nra", ConvertTools.filterNull(nra));
			accObj.put("customerreference", ConvertTools.filterNull(custref));
			accObj.put("actv_flag", ConvertTools.filterNull(actv_flag));
			accObj.put("owner_type", ConvertTools.filterNull(owner_type));
			// bank_name goes through filterString while every other field uses filterNull.
			accObj.put("bank_name", ConvertTools.filterString(bank_name));
			result.put(accObj);

		}
	}

	/**
	 * Does not write the response body itself: the bytes and content type go into template temp
	 * values under fixed keys. The Cache-Control header and the past Expires date tell clients not
	 * to cache the result.
	 */
	protected void setResponse(RunData data, JSONObject acctsJson)
			throws UnsupportedEncodingException {
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponse",
				acctsJson.toString().getBytes("UTF-8"));
	}
}
