/*
 * Tells the client whether the user has exactly one eligible account for a product and
 * sub-product, and if so returns that account's details to pre-fill applicant fields.
 * Utils.retrieveOnlyAccount gets a "product_code:sub_product_code" context; a null result means no
 * single account, and the reply then holds only oneAccount false.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetDefaultAccount extends AjaxAction {

	private final static Logger LOG = LoggerFactory.getLogger(SetDefaultAccount.class);

	@Override
	public void doPerform(final RunData data) throws Exception {
		boolean oneAccount = false;
		final JSONObject resultJSON = new JSONObject();
		final JSONObject itemsJSONArray = new JSONObject();

		final GTPUser user = (GTPUser) data.getUser();
		// For example, "FT" and "INT" give "FT:INT". A missing parameter becomes the text "null",
		// because String.valueOf and append both turn null into "null".
		final String context = new StringBuilder(
				String.valueOf(data.getRequest().getParameter("product_code"))).append(":")
				.append(data.getRequest().getParameter("sub_product_code"))
				.toString();

		final Account accountNumber = Utils
				.retrieveOnlyAccount(user, context);

		if (accountNumber == null) {
			// A null result is the only signal here, whatever the number of accounts behind it.
			LOG.info("More than 1 account found");
			itemsJSONArray.put("oneAccount", oneAccount);
		} else {
			LOG.info("Only 1 eligible account found");
			oneAccount = true;
			itemsJSONArray.put("oneAccount", oneAccount);
			itemsJSONArray.put("applicant_act_id", accountNumber
					.getAccount_id().toString());
			itemsJSONArray.put("applicant_act_no", accountNumber
					.getAccount_no().toString());
			itemsJSONArray.put("applicant_act_cur_code", accountNumber
					.getCur_code().toString());
			itemsJSONArray.put("applicant_act_name", accountNumber
					.getAcct_name().toString());
			itemsJSONArray.put("applicant_act_description", accountNumber
					.getDescription().toString());
			itemsJSONArray.put("applicant_reference", accountNumber
					.getBo_cust_number().toString());
			// The nra flag, account type and pab values come from the account's generic field
			// collector by key, not from typed getters.
			itemsJSONArray.put("applicant_act_nra_flag", accountNumber
					.getObjectData().getFieldsCollector().get("nra")
					.toString());
			itemsJSONArray.put("applicant_act_product_type", accountNumber
					.getObjectData().getFieldsCollector()
					.get("bank_account_type").toString());
			itemsJSONArray.put("applicant_act_routing_bic", accountNumber
					.routing_bic.toString());
			itemsJSONArray.put("applicant_act_pab", accountNumber
					.getObjectData().getFieldsCollector().get("applicant_act_pab")
					.toString());
		}
		// Details sit under "items", and the reply is sent as UTF-8 bytes.
		resultJSON.put("items", itemsJSONArray);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));
	}
}
