/*
 * Looks up the cheque status service registered in Turbine under SERVICE_NAME and hands it the
 * request, returning the service's JSON result.
 */
package com.oblatro.portal.common.chequeinquiry;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ChequeStatusInquiry {

	public static JSONObject getChqStatusJSON(RunData data) throws Exception{
	     
		 ChequeStatusInquiryService service = (ChequeStatusInquiryService) TurbineServices.getInstance().getService(ChequeStatusInquiryService.SERVICE_NAME);
		 return service.getChqstatus(data);  
	}
}
