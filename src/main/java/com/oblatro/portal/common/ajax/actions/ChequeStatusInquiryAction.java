package com.oblatro.portal.common.ajax.actions;
import com.oblatro.portal.common.chequeinquiry.ChequeStatusInquiry;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cheque status inquiry search (the search form of SecureEmailPortlet.inquiryChqStatus, ajaxoption CHQINQ): the items
 * of its grid, as the configured ChequeStatusInquiryService answers the search posted (chqNumFrom, chqNumTo, chqType,
 * entity, acctNumber, acctCcy, bankName).
 */
public class ChequeStatusInquiryAction extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		JSONObject json = null;
		if ("CHQINQ".equals(data.getParameters().getString("ajaxoption"))) {
			json = ChequeStatusInquiry.getChqStatusJSON(data);
		}
		if (null == json) {
			json = new JSONObject();
			json.put("items", new JSONArray());
		}
		setResponse(data, json.toString().getBytes("UTF-8"), RESPONSE_MIME_TYPE_JSON, true);
	}
}
