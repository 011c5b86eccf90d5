/*
 * Serves POST /dynamicPhrases. It passes the raw JSON request body as a String, together with the
 * shared run data, to DynamicPhrasesService and returns its DynamicPhrasesResponse with status
 * 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.DynamicPhrasesResponse;
import com.oblatro.portal.webservices.apis.services.DynamicPhrasesService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class DynamicPhrasesController {
	
	@Autowired
	GetUserDetails getUserDetails;
	
	@Autowired
	ObjectMapper objectMapper;
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	DynamicPhrasesService phraseService;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * The body reaches the service unparsed, exactly as it was received.
	 */
	@PostMapping(value ="/dynamicPhrases", produces = MediaType.APPLICATION_JSON_VALUE,
			consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<DynamicPhrasesResponse> getDynamicPhrases(@RequestBody String dynamicPhraseRequest)
			throws Exception {
		GTPRunData data = null;	
		data = openAPIRunData.getGtpRundata();
		// The "channel" parameter is set to "restAPI" before the call, so it is already present in
		// the run data the service receives.
		data.getParameters().add("channel", "restAPI");
		// The status is always 200; failures from the service propagate as exceptions.
		return new ResponseEntity<DynamicPhrasesResponse>(phraseService.getDynamicPhrase(data, dynamicPhraseRequest),
				HttpStatus.OK);
	}
}
