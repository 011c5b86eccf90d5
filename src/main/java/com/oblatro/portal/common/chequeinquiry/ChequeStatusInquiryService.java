/*
 * Contract for cheque status lookups, found in Turbine by SERVICE_NAME and answered per request as
 * JSON.
 */
package com.oblatro.portal.common.chequeinquiry;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public interface ChequeStatusInquiryService {

	String SERVICE_NAME = "ChequeStatusInquiryService";
	JSONObject getChqstatus(RunData data) throws Exception;
}
