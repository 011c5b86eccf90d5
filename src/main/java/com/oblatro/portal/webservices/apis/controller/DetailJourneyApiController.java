/*
 * Implements DetailJourneyApi. It fetches the transaction history as a JSON string from
 * DetailJourneyService using the shared run data, then converts that string into a
 * DetailJourneySubmissionResponse returned with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.DetailJourneySubmissionResponse;
import com.oblatro.portal.webservices.apis.services.DetailJourneyService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class DetailJourneyApiController implements DetailJourneyApi {
	
	@Autowired
	private DetailJourneyService detailJourneyService;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * DetailJourneyApi declares both identifiers optional, so either may be null when it is passed
	 * to the service.
	 */
	@Override
	public ResponseEntity<DetailJourneySubmissionResponse> retrieveDetailJourneyData(@Valid String refID,
			@Valid String eventID) throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// A fresh ObjectMapper ignores fields that the response class lacks instead of failing.
		// Text that is not valid JSON still makes readValue throw, and that exception leaves the
		// method.
		return new ResponseEntity<DetailJourneySubmissionResponse>(
				new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(
						detailJourneyService.getApprovedTransactions(data, refID, eventID), DetailJourneySubmissionResponse.class), HttpStatus.OK);
	}

}
