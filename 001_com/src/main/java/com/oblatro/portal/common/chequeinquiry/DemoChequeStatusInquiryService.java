package com.oblatro.portal.common.chequeinquiry;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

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
}
