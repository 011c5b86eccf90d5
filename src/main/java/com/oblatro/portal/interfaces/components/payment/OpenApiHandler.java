/*
 * Posts the incoming JSON string to the URL held in the API_FFC_URL environment entry and fires
 * the response body. If the call fails, it fires a JSON object with statusCode "500" instead, so
 * each input leads to one fire.
 */
package com.oblatro.portal.interfaces.components.payment;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public class OpenApiHandler extends AbstractObjectProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory
			.getLogger(OpenApiHandler.class);
	/**
	 * Status sent downstream on failure; GPPResponseProcessor treats "500" as an API error.
	 */
	private static final String TIMED_OUT_SERVICE = "500";

	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.info("Object to be passed: {}", object);

		String jsonPayResponse = "";

		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			HttpEntity<String> request = new HttpEntity<>((String) object, headers);
			RestTemplate restTemplate = new RestTemplate();

			// The cast relies on a new RestTemplate using SimpleClientHttpRequestFactory by
			// default.
			SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();

			// Connecting and reading each time out after 4000 ms, i.e. 4 seconds.
			rf.setReadTimeout(4000); rf.setConnectTimeout(4000);
			restTemplate.setRequestFactory(rf);


			// A missing environment entry throws here and is handled like a failed call.
			ResponseEntity<String> response = restTemplate.postForEntity
					(getEnvironment().getEntry(APIConstants.API_FFC_URL.toString()).toString() , request, String.class);

			LOG.info("Response from API : {}", response.getBody());
			jsonPayResponse = response.getBody();

		} catch(Exception ex){
			// RestTemplate by default throws on 4xx and 5xx replies, so those replies also end up
			// here and become statusCode 500.
			LOG.error("API call failed", ex);
			JSONObject json = new JSONObject();
			json.put("statusCode", TIMED_OUT_SERVICE);
			jsonPayResponse = json.toString();
		}
		this.fire(jsonPayResponse);
	}
}
