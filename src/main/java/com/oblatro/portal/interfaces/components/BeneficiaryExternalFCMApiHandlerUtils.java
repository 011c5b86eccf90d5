/*
 * Sends a GET request to a configured REST endpoint for the bulk-upload details of one reference
 * number and returns the response body as JSON. The single static method builds the URL from a
 * base endpoint, a security token generated from the input object, the refNo value and an
 * includeRemarks=true flag. It adds fixed headers, uses one configured timeout for both connect
 * and read, and adds the fetchDays setting to the parsed result before returning it.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public class BeneficiaryExternalFCMApiHandlerUtils {

	/**
	 * These fragments start with "&" because they always follow SEC_TKN, which opens the query
	 * string with "?".
	 */
	private final static String UPLOAD_REFERENCE_NUMBER = "&fileReferenceNumber=";
	private final static String INCLUDE_REMARKS = "&includeRemarks=";

	private final static String SEC_TKN = "?SEC_TKN=";
	private final static String X_REQUEST_ID = "X-Request-ID";
	private final static String _USERID = "_USERID";
	private final static String _KEY = "_KEY";
	private final static String ACCEPT = "Accept";
	private final static String _SITE_ID = "_SITE_ID";
	private final static String APPLICATION_JSON = "application/json";
	private static final String XZ = "XZ";
	private static final String REF_NO = "refNo";
		 


	/**
		 * Method to create connection to the Rest Api and get response
		 * 
		 * @param  jsonObj
		 * @return jsonObject
		 */	
		
		public static JSONObject getBeneBulkUploadDetails (JSONObject jsonObj) throws GTPException {
			
			String jsonPayResponse="";
			HttpEntity<Object> request = null;

			// The token is produced by SSOUtils from the same input object and is placed first in
			// the query.
			String endPoints = new StringBuilder(String.valueOf(DefaultResourceProvider.GET_BENEFICIARY_BULK_API)).append(SEC_TKN)
					.append(SSOUtils.generateTokenAndSetInSession(jsonObj)).toString();
			// Resulting shape: base + "?SEC_TKN=" + token + "&fileReferenceNumber=" + refNo +
			// "&includeRemarks=true". Under org.json rules, getString throws JSONException when
			// refNo is missing.
			endPoints=new StringBuilder(endPoints).append(UPLOAD_REFERENCE_NUMBER).append(jsonObj.getString(REF_NO)).
					append(INCLUDE_REMARKS).append(true).toString();
		
			// Create the HttpHeaders
			HttpHeaders headers = new HttpHeaders();
		
			// The request id is "XZ" followed by a random long from 0 up to, but not including,
			// 12^12.
			headers.add(X_REQUEST_ID,
					new StringBuilder(XZ).append((long) (Math.random() * Math.pow(12, 12))).toString());
			headers.add(_USERID, "");
			headers.add(_KEY, DefaultResourceProvider.BENEFICIARY_KEY);
			headers.add(ACCEPT, APPLICATION_JSON);
			headers.add(_SITE_ID, DefaultResourceProvider.SITE_ID);
			// A null body is used, so the GET carries only these headers.
			request = new HttpEntity<Object>(null, headers);
	    
			RestTemplate restTemplate = new RestTemplate();		 

			// add timeout
			SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate
					.getRequestFactory();
			// The same millisecond value limits both the connect phase and the read phase.
			int restApiTimeout = DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_FCM;
			rf.setReadTimeout(restApiTimeout);
			rf.setConnectTimeout(restApiTimeout);
			restTemplate.setRequestFactory(rf);
			// With RestTemplate's default error handler, 4xx and 5xx responses throw instead of
			// returning. The JSONObject constructor below throws if the body is not a JSON object.
			ResponseEntity<String> responseEntity = restTemplate.exchange(endPoints, HttpMethod.GET, request,
					String.class);		
			jsonPayResponse = responseEntity.getBody();
			JSONObject jsonObject=new JSONObject(jsonPayResponse);
			// fetchDays is added to the response JSON, so callers get the configured day count
			// along with the remote data.
			jsonObject.put("fetchDays", DefaultResourceProvider.FETCH_RECORD_DAYS);
		return jsonObject;
	}

}
