package com.oblatro.portal.common.chequeinquiry;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class DemoChequeStatusInquiryService extends TurbineBaseService implements ChequeStatusInquiryService {
	/**
	 * Returns cheque status details
	 */
	@Override
	public JSONObject getChqstatus(RunData data) throws Exception{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		Timestamp transDate = Utils.getUserDate(user.getTimeZone());
		String dateToValue = ConvertTools.timestampToDateString(transDate, language);
		String chqNumFrom	= data.getParameters().getString("chqNumFrom");
		String chqNumTo	= data.getParameters().getString("chqNumTo");
		String bankName	= data.getParameters().getString("bankName");
		String chqType = data.getParameters().getString("chqType");
		JSONArray 		result      = new JSONArray();
   	    JSONObject chqstatusJson = new JSONObject();
   	 	boolean isMultiBankCustomer = GTPSecurity.isGroupCustomer(data);
   	 	if(StringUtils.isEmpty(chqNumFrom) || StringUtils.isEmpty(chqNumTo)){
   	 		chqstatusJson.put("items", result);
   	 		return chqstatusJson;
   	 	}
   	    for(int i=Integer.parseInt(chqNumFrom); i<=Integer.parseInt(chqNumTo); i++){
   	    	JSONObject accObj = new JSONObject();
   	      	int chqLength = chqNumFrom.length();
   	    	accObj.put("CHEQUE_NUMBER", i);
   	    	accObj.put("TRANS_DATE", dateToValue);
   	    	accObj.put("CHEQUE_STATUS", "DEMO");
   	    	if(isMultiBankCustomer){
   	    		accObj.put("BANKNAME", bankName);
   	    	}
   	    	result.put(accObj);
   	    }
   	 	chqstatusJson.put("items", result);
		return chqstatusJson;
	}

	/**
	 * Returns the cheques of a cheque status document (CheckStatus, one cheque element each with
	 * account_no, entity, cheque_no, cheque_type and its status) that the list's search asks for:
	 * those of the account account_no, with the cheque numbers from cheque_no@from to
	 * cheque_no@to (each bound when given, inclusive), and of the entity and cheque_type when
	 * they are given. With no account number, no cheque is returned.
	 *
	 * @param data the request, with the list's search parameters
	 * @param xml the cheque status document
	 * @return {"CheckStatus":{"cheque":[...]}}, the cheques always as an array
	 */
	public static JSONObject getChqstatusListdef(RunData data, String xml) {
		final String accountNo = data.getParameters().getString("account_no", "");
		final String entity = data.getParameters().getString("entity", "");
		final String chequeType = data.getParameters().getString("cheque_type", "");
		final String chequeFrom = data.getParameters().getString("cheque_no@from", "");
		final String chequeTo = data.getParameters().getString("cheque_no@to", "");
		final JSONArray result = new JSONArray();
		final JSONObject status = XML.toJSONObject(xml, true).optJSONObject("CheckStatus");
		final Object cheques = status == null ? null : status.opt("cheque");
		final JSONArray all = cheques instanceof JSONArray ? (JSONArray) cheques : new JSONArray();
		if (cheques instanceof JSONObject) {
			all.put(cheques);
		}
		for (int i = 0; i < all.length(); i++) {
			final JSONObject cheque = all.getJSONObject(i);
			final long chequeNo = NumberUtils.toLong(cheque.optString("cheque_no"), -1);
			if (StringUtils.isNotEmpty(accountNo) && accountNo.equals(cheque.optString("account_no"))
					&& (StringUtils.isEmpty(entity) || entity.equals(cheque.optString("entity")))
					&& (StringUtils.isEmpty(chequeType) || chequeType.equals(cheque.optString("cheque_type")))
					&& (StringUtils.isEmpty(chequeFrom) || chequeNo >= NumberUtils.toLong(chequeFrom))
					&& (StringUtils.isEmpty(chequeTo) || chequeNo >= 0 && chequeNo <= NumberUtils.toLong(chequeTo))) {
				result.put(cheque);
			}
		}
		return new JSONObject().put("CheckStatus", new JSONObject().put("cheque", result));
	}
}
