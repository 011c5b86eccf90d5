/*
 * Sends each received object either to a REST endpoint or onward as serialized bytes. handle picks
 * the path: the REST path applies when the environment holds a REST endpoint entry or the object
 * is a JSONObject with a set_sso key. callAPI then sends it with the method in the environment's
 * apiType entry, or POST for set_sso objects without one, and fires the response body. Otherwise
 * createFile stores a timestamped file name in the environment and fires the object's
 * Java-serialized bytes one at a time, then -1. The environment also carries userStatus and userId
 * from a GET to a later POST.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.components.payment.APIConstants;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.userprovisioning.fcm.model.UserStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class ExternalAPIHandler extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final String JSON_PAY_LOAD = "jsonPayLoad";

	private static final String SSO = "sso";

	private static final String UU_ID = "uuId";
	
	private static final String SET_SSO = "set_sso";
	
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ExternalAPIHandler.class);
	private static final String TIMED_OUT_SERVICE = "500";

	/**
	 * Output directory for names built by prepareFile, set by init from the configuration's
	 * directory property; null means the relative company directory.
	 */
	private String directory = null;
	/** Environment Property - filename */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	/** Log Message for Encoding */
	public static final String CONTINUE_ENCODING = "About to continue with encoding ";
	
	/** Default company directory */
	private static final String DEFAULT_COMPANY_DIRECTORY="company";
	
	/** Configuration Property - directory */
	private static final String DIRECTORY_PROPERTY = "directory";
	
	/** API Type */
	private static final String REST_API_TYPE = "apiType";
	
	private static final String USER_STATUS = "userStatus";

	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.info("Object to be passed: {}", object);
		String restEndPoint = null;
		// The endpoint entry takes priority, and the set_sso fallback applies only when no entry
		// exists; callAPI repeats this same resolution for POST.
		Object restEndPointObject = getEnvironment().getEntry(APIConstants.REST_ENDPOINT.toString());
		if (restEndPointObject != null) {
			restEndPoint = getEnvironment().getEntry(APIConstants.REST_ENDPOINT.toString()).toString();
		} else if (object instanceof JSONObject) {
			JSONObject obj = (JSONObject) object;
			if (obj.has(SET_SSO)) {
				restEndPoint = DefaultResourceProvider.BENEFICIARY_CREATE_FCM_API;
			}
		}
		if (StringUtils.isNotBlank(restEndPoint)) {
			callAPI(object);
			// Removed only after the call, because callAPI reads the entry from the environment;
			// removing it stops the next object from reusing this endpoint.
			getEnvironment().removeEntry(APIConstants.REST_ENDPOINT.toString(), restEndPointObject);
		} else {
			// Failures on the file path are only logged, so handle does not throw for them.
			try {
				writeToFile(object);
			} catch (Exception e) {
				LOG.info("Error while writing to file : {}", e);
			}
		}
	}

	/**
	 * Sends one JSON request with 4000 ms connect and read timeouts and fires the response body.
	 * GET and PUT take their URL from the REST endpoint entry. If apiType names another method, or
	 * is missing for an object without set_sso, no request is sent and an empty string is fired.
	 */
	public void callAPI(Object object) throws InterfaceException {
		String jsonPayResponse = "";
		try {
Object reqObj = null;
HttpHeaders headers = new HttpHeaders();
// The chosen body must be a String; any other object fails the cast below, and the outer catch
// turns that into an InterfaceException.
reqObj = addSSOInHeader(object, reqObj, headers);
headers.setContentType(MediaType.APPLICATION_JSON);
HttpEntity<String> request = new HttpEntity<>((String) reqObj, headers);
			
       String apiType = null;
       if(getEnvironment().getEntry(REST_API_TYPE) != null) {
       apiType =   getEnvironment().getEntry(REST_API_TYPE).toString();
       }
       if(apiType == null) {
    	   if (object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				if (obj.has(SET_SSO)) {
					apiType = RequestMethod.POST.toString();
				} 
    	   }	
       }
			RestTemplate restTemplate = new RestTemplate();
			SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate
                     .getRequestFactory();
             rf.setReadTimeout(4000);
             rf.setConnectTimeout(4000);
             
             if (RequestMethod.GET.toString().equals(apiType)) {
            	 try {
            	 restTemplate.setRequestFactory(rf);
 				 ResponseEntity<String> response = restTemplate.exchange(getEnvironment().getEntry(APIConstants.REST_ENDPOINT.toString()).toString(),
 						HttpMethod.GET, request, String.class);
 				LOG.info("Response from GET API : {}" , response);
				jsonPayResponse = response.getBody(); 				
 				// On 200 the body must be JSON with string fields userStatus and userId, which are
 				// stored for a later POST to read; getString throws if either is missing.
 				if (response.getStatusCodeValue()== HttpStatus.OK.value()) {
 					JSONObject apiResponse = new JSONObject(jsonPayResponse);
 					String userStatus = apiResponse.getString("userStatus");
 					String userId = apiResponse.getString("userId");
 					LOG.info("FCC User available in FCM. FCM user Status: " + userStatus + " user Id: " + userId);
 					getEnvironment().setEntry(USER_STATUS, userStatus);
 					getEnvironment().setEntry("userId", userId);
 				} else {
 					LOG.info("FCC User not Present in FCM.");
 				}
            	 } catch (HttpClientErrorException ex){
            		 // RestTemplate throws HttpClientErrorException for 4xx replies. A 400 means
            		 // the user is absent and an empty string is fired; any other 4xx is rethrown,
            		 // and 5xx replies reach the outer catch.
            		 if(ex.getRawStatusCode() != HttpStatus.BAD_REQUEST.value()){
            			 JSONObject json = new JSONObject();
        	             json.put("statusCode", "500");
            			 jsonPayResponse = json.toString();
	            			LOG.error("Exception occured in callAPI method: " + ex);
	             			throw new InterfaceException("Exception occured in callAPI method: " + ex,ex);
            		 }
            		 LOG.info("FCC User not Present in FCM.");
            	 }
             } else if (RequestMethod.POST.toString().equals(apiType)) {
            	 restTemplate.setRequestFactory(rf);
 				 String restEndPoint = null;
 				 Object restEndPointObject = getEnvironment().getEntry(APIConstants.REST_ENDPOINT.toString());
 				if (restEndPointObject != null) {
 					restEndPoint = getEnvironment().getEntry(APIConstants.REST_ENDPOINT.toString()).toString();
 				} else if (object instanceof JSONObject) {
 					JSONObject obj = (JSONObject) object;
 					if (obj.has(SET_SSO)) {
 						restEndPoint = DefaultResourceProvider.BENEFICIARY_CREATE_FCM_API;
 					}
 				}
 				ResponseEntity<String> response = restTemplate.exchange(restEndPoint,
                			HttpMethod.POST, request, String.class);
                		LOG.info("Response from POST API : {}" , response);
 				Object userStatusEntry = getEnvironment().getEntry(USER_STATUS);
 				String userStatus = userStatusEntry != null ? userStatusEntry.toString() : null;
 				// Example: an earlier GET stored a userStatus equal to INACTIVE, ignoring case; a
 				// 200 reply here rewrites it to the ACTIVE value. A missing entry or any other
 				// status is left as is.
 				if (response.getStatusCodeValue() == HttpStatus.OK.value() && UserStatus.INACTIVE.getValue().equalsIgnoreCase(userStatus)) {
 					getEnvironment().setEntry(USER_STATUS, UserStatus.ACTIVE.getValue());
 				}
               	jsonPayResponse = response.getBody();
             } else if (RequestMethod.PUT.toString().equals(apiType)) {
            	 restTemplate.setRequestFactory(rf);
 				 ResponseEntity<String> response = restTemplate.exchange(getEnvironment().getEntry(APIConstants.REST_ENDPOINT.toString()).toString(),
                 			HttpMethod.PUT, request, String.class);
                 		LOG.info("Response from PUT API : {}" , response);
				jsonPayResponse = response.getBody();             	 
             }
		} catch (Exception ex) {
			JSONObject json = new JSONObject();
            json.put("statusCode", "500");
			jsonPayResponse = json.toString();
			LOG.error("Exception occured in callAPI method: " + ex);
			throw new InterfaceException("Exception occured in callAPI method: " + ex,ex);
		}
		fire(jsonPayResponse);
	}

	/**
	 * Chooses the body and adds headers. With cash.unification on (default false) and a set_sso
	 * key, uuId and sso go into the X-Request-ID and SEC_TKN headers, and the body is the
	 * jsonPayLoad string, or the passed reqObj if that key is absent. Otherwise a JSONObject is
	 * sent as its JSON text, and any other object is sent as is.
	 */
	private Object addSSOInHeader(Object object, Object reqObj, HttpHeaders headers) {
		boolean cashUnification = JetspeedResources.getBoolean("cash.unification",false);
		if (object instanceof JSONObject) {
			JSONObject obj = (JSONObject) object;
			boolean beneficiary = obj.has(SET_SSO);
			if (obj.has(SET_SSO) && cashUnification) {
				if (beneficiary && obj.has(UU_ID)) {
					headers.add("X-Request-ID", (String) obj.get(UU_ID));
				}
				if (beneficiary && obj.has(SSO)) {
					headers.add("SEC_TKN", (String) obj.get(SSO));
				}
				if (beneficiary && obj.has(JSON_PAY_LOAD)) {
					reqObj = obj.getString(JSON_PAY_LOAD);
					LOG.info("payload data -> {} ", reqObj);
				}
			} else {
				reqObj = obj.toString();
			}
		} else {
			reqObj = object;
		}
		return reqObj;
	}
	
	public void writeToFile(Object object) throws Exception	{
		createFile(object);	
	}

	private void createFile(Object object) throws Exception {
		// Records a name such as company/TestUser_1_<yyyy-MM-dd>_<HH-mm-ss>.json in the
		// environment. The bytes themselves are fired, not written to that file here.
		File file = prepareFile("TestUser",1);
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file); 
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to export user file as XML ");
		}

		try {
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.flush();
			byte[] bytes = bos.toByteArray();
		
			int j;
			//fire the serialized bytes one by one, followed by an end marker
			for (j=0;j<bytes.length;j++) {
				fire(bytes[j]);
			}
			fire(-1);
	}

	catch (Exception e) {
			throw new InterfaceException(
					"Unable to create file from json: " + e, e);
				}
	}
	

	private File getAbsoluteOutputDirectory() throws GTPException {

		if (directory != null) {
			return new File(directory);
		}
		return new File(DEFAULT_COMPANY_DIRECTORY);
	}

	/**
	 * Builds name_id_date_time.json inside the output directory, with the date as yyyy-MM-dd and
	 * the time as HH-mm-ss. createFile passes TestUser and 1, giving
	 * TestUser_1_<date>_<time>.json, so two calls in the same second get equal names.
	 */
	public File prepareFile(String name, Integer id) throws GTPException {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		String date = df.format(new Date());
		DateFormat df1 = new SimpleDateFormat("HH-mm-ss"); 
		String time = df1.format(new Date());
		String timeStamp = date +"_"+time;
		return new File(getAbsoluteOutputDirectory(), name + '_' + id + '_' + timeStamp + ".json");
	}
	
	@Override
	public void init() {
		// If getProperty returns null, directory stays null and getAbsoluteOutputDirectory falls
		// back to company.
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}
}
