/*
 * Declares the Swagger-documented contract for GET /detailJourney, which returns the history of
 * one transaction as JSON. The implementing controller takes its mapping, the optional refId and
 * eventId query parameters and the documented 200, 400, 404 and 500 responses from here. Changes
 * to the path or parameter names therefore belong in this interface.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.webservices.apis.pojo.response.DetailJourneyErrorResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DetailJourneySubmissionResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api
public interface DetailJourneyApi {

	/**
	 * The ApiResponses entries only document outcomes. The 400, 404 and 500 cases are described
	 * with DetailJourneyErrorResponse, while the method's return type carries only the success
	 * body, DetailJourneySubmissionResponse.
	 */
	@ApiOperation(
			value = "API allows a retrieve history of a particular transaction",
			nickname = "retrieveDetailJourneyData",
			notes = "The allows a authenticated corporate user to retrieve transaction details for a particular reference id.",
			response = DetailJourneySubmissionResponse.class,
			authorizations = @Authorization(value = "ApiKeyAuth"),
			tags = { "Detail Journey", })
	@ApiResponses(
			value = { 
				@ApiResponse(
						code = 200,
						message = "Successful response",
						response = DetailJourneySubmissionResponse.class
				),
				@ApiResponse(
						code = 400,
						message = "Bad Request",
						response = DetailJourneyErrorResponse.class
				),
				@ApiResponse(
						code = 404,
						message = "Resource not found",
						response = DetailJourneyErrorResponse.class
				),
				@ApiResponse(
						code = 500,
						message = "Internal server error",
						response = DetailJourneyErrorResponse.class
				)
		})
	@RequestMapping(
			value = "/detailJourney",
			produces = { MediaType.APPLICATION_JSON_VALUE },
			consumes = { MediaType.ALL_VALUE },
			method = RequestMethod.GET)
	ResponseEntity<DetailJourneySubmissionResponse> retrieveDetailJourneyData(
			@ApiParam(value = "Reference ID of the Transaction") 
				@Valid @RequestParam(value = "refId",required = false) String refID,
			@ApiParam(value = "EventID of a transaction") 
				@Valid @RequestParam(value = "eventId",required = false) String eventID) throws Exception;

}
