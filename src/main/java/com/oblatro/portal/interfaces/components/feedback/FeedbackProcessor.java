/*
 * Sends a feedback request map to a REST endpoint and fires the raw response body as a string. A
 * targetComponent entry of savefeedback posts the whole map as JSON to the create endpoint, and
 * any other value fetches the list endpoint with a GET. Any failure along the way, including a
 * missing entry or an input that is not a map, becomes a fired JSON error, so handle fires exactly
 * once and does not throw.
 */
package com.oblatro.portal.interfaces.components.feedback;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public class FeedbackProcessor extends AbstractObjectProducer implements ObjectConsumer
{

	private static final Logger LOG = LoggerFactory.getLogger(FeedbackProcessor.class);
	private static final String TARGETCOMPONENT = "targetComponent";
	/**
	 * This value is sent as statusCode for every caught exception, not only for timeouts.
	 */
	private static final String TIMED_OUT_SERVICE= "500";
	private static final String SAVE_FEEDBACK="savefeedback";

	/*
	*  This method calls the feedback module using RestTemplate.
	*  Connect and read timeouts are set to 4 seconds. If there is any exception,
	*  a JSON object comprising the error code is fired instead.
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		String methodName = "";
		String requestURL="";
		LOG.info("Object to be passed: {}",object);
		String jsonPayResponse = "";
		ResponseEntity<String> response = null;
		try{

			RestTemplate restTemplate = new RestTemplate();
			// The input must be a HashMap with a targetComponent entry; otherwise the cast or the
			// toString call throws and the error JSON is fired instead.
			Map<String,String> map = (HashMap)object;
			methodName = map.get(TARGETCOMPONENT).toString();
		    //Set timeout request
		    SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
		    // Both timeouts are in milliseconds, so a request fails after four seconds spent
		    // trying to connect, or after four seconds without data while reading.
		    rf.setReadTimeout(4000);
		    rf.setConnectTimeout(4000);
		    restTemplate.setRequestFactory(rf);


			// The match is case-sensitive, so a value such as "saveFeedback" falls through to the
			// GET branch.
			if(methodName.equals(SAVE_FEEDBACK))
			{
				HttpHeaders headers = new HttpHeaders();
                headers.setContentType(MediaType.APPLICATION_JSON);
                // The JSON body carries every entry of the map, targetComponent included.
                String feedbackRequest = new JSONObject(map).toString();
                HttpEntity<String> request = new HttpEntity<>(feedbackRequest, headers);
                requestURL=DefaultResourceProvider.FEEDBACK_CREATE_ENDPOINT;
                response = restTemplate.postForEntity(requestURL, request, String.class);

			}
			else
			{
				requestURL = DefaultResourceProvider.FEEDBACK_LIST_ENDPOINT;
    			response = restTemplate.getForEntity(requestURL, String.class);
			}

			LOG.info("Response from API : {}",response.getBody());
			jsonPayResponse = response.getBody();

	    }
	    catch(Exception ex)
	    {
	    	JSONObject json = new JSONObject();
	    	json.put("statusCode", TIMED_OUT_SERVICE);
	    	jsonPayResponse = json.toString();
	    }

		fire(jsonPayResponse);

	}


}
