/*
 * Declares the POST endpoints for received undertakings: submit, save, submit from an unsigned
 * retrieval, submit from a release or rejection, return, and fetch default values. The first five
 * take a ReceivedUndertakingRequest body and return ResultDataWithMessage. The last takes a
 * DefaultValuesRequest and returns RuDefaultValuesResponse. Implementing controllers inherit the
 * mappings and Swagger metadata, and @Valid makes Spring validate each body before the
 * implementation runs.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.request.DefaultValuesRequest;
import com.peltedex.portal.webservices.apis.pojo.response.GetMasterResponseData;
import com.peltedex.portal.webservices.apis.pojo.response.RuDefaultValuesResponse;
import com.oblatro.portal.trade.webservices.apis.pojo.request.ReceivedUndertakingRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Api(value = "", description = "Received Undertaking API")

public interface ReceivedUndertakingApi {
	
	/**
	 * Submits a received undertaking from the body at /submitRU. A body that fails bean validation
	 * is rejected by Spring before this method is called.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = GetMasterResponseData.class, tags = { "Product Details" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = GetMasterResponseData.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @PostMapping(value = "/submitRU", produces = { "application/json" })
	ResponseEntity<ResultDataWithMessage> initiateSubmit(
			@ApiParam(value = "", required = true) @Valid @RequestBody ReceivedUndertakingRequest receivedUndertakingRequest);
	    
	/**
	 * Saves a received undertaking from the same request type at /saveRU. It returns the same
	 * ResultDataWithMessage shape as submit.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = GetMasterResponseData.class, tags = { "Product Details" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = GetMasterResponseData.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @PostMapping(value = "/saveRU", produces = { "application/json" })
	ResponseEntity<ResultDataWithMessage> initiateSave(
			@ApiParam(value = "", required = true) @Valid @RequestBody ReceivedUndertakingRequest receivedUndertakingRequest);
    

	/**
	 * Submits at /submitUnsignedRU for an undertaking reached through an unsigned retrieval. It
	 * uses the same request type and the same result shape as the other submit endpoints.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = GetMasterResponseData.class, tags = { "Product Details" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = GetMasterResponseData.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @PostMapping(value = "/submitUnsignedRU", produces = { "application/json" })
	ResponseEntity<ResultDataWithMessage> submitFromRetrieveUnsigned(
			@ApiParam(value = "", required = true) @Valid @RequestBody ReceivedUndertakingRequest receivedUndertakingRequest);
    
	/**
	 * Submits at /submitRejectReleaseRU, the path taken from a release or rejection. It uses the
	 * same validated request type as the other write endpoints.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = GetMasterResponseData.class, tags = { "Product Details" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = GetMasterResponseData.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @PostMapping(value = "/submitRejectReleaseRU", produces = { "application/json" })
	ResponseEntity<ResultDataWithMessage> submitFromReleaseReject(
			@ApiParam(value = "", required = true) @Valid @RequestBody ReceivedUndertakingRequest receivedUndertakingRequest);    

	/**
	 * Returns a received undertaking through /returnRU. It uses the same request and result types
	 * as the submit and save endpoints.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = GetMasterResponseData.class, tags = { "Product Details" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = GetMasterResponseData.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @PostMapping(value = "/returnRU", produces = { "application/json" })
	ResponseEntity<ResultDataWithMessage> returnRU(
			@ApiParam(value = "", required = true) @Valid @RequestBody ReceivedUndertakingRequest receivedUndertakingRequest);   
	
	/**
	 * The only endpoint here with a different contract: it takes a DefaultValuesRequest and
	 * returns RuDefaultValuesResponse, which is also documented as its 200 response.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = RuDefaultValuesResponse.class, tags = { "Product Details" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = RuDefaultValuesResponse.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @PostMapping(value = "/ruDefaultValues", produces = { "application/json" })
    ResponseEntity<RuDefaultValuesResponse> getRuDefaultValues(@ApiParam(value = "", required = true
            ) @Valid @RequestBody DefaultValuesRequest defaultValuesRequest);

}
