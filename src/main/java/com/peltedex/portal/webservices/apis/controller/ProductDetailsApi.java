/*
 * Declares two POST endpoints, /getMasterDetails and /getTnxDetails, that
 * ProductDetailsApiController implements. Each takes a JSON request body marked @Valid. Each
 * answers with a typed wrapper, GetMasterResponseData or GetTransactionResponseData, with
 * ErrorResponse documented for 400, 401, 404 and 500. Swagger values, nicknames and notes are left
 * empty, so the generated docs show only the Product Details tag, the status codes and the types.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.request.GetMasterRequest;
import com.peltedex.portal.webservices.apis.pojo.request.GetTransactionRequest;
import com.peltedex.portal.webservices.apis.pojo.response.GetMasterResponseData;
import com.peltedex.portal.webservices.apis.pojo.response.GetTransactionResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Api()
public interface ProductDetailsApi {

	/**
	 * The master lookup binds its body to GetMasterRequest. The controller reads userData and
	 * requestData from that body.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = GetMasterResponseData.class, tags = {
			"Product Details", })
	@ApiResponses(value = { 
			@ApiResponse(code = 200, message = "Successful response", response = GetMasterResponseData.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@PostMapping(value = "/getMasterDetails", produces = { "application/json" })
	ResponseEntity<GetMasterResponseData> getMasterDetails(@ApiParam(value = "", required = true) @Valid @RequestBody GetMasterRequest body);

	/**
	 * The transaction lookup binds its body to GetTransactionRequest. Its request data also
	 * carries the transaction id that the controller passes on as tnxid.
	 */
	@ApiOperation(value = "", nickname = "", notes = "", response = GetTransactionResponseData.class, tags = {
			"Product Details", })
	@ApiResponses(value = { 
			@ApiResponse(code = 200, message = "Successful response", response = GetTransactionResponseData.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@PostMapping(value = "/getTnxDetails", produces = { "application/json" })
	ResponseEntity<GetTransactionResponseData> getTransactionDetails(@ApiParam(value = "", required = true) @Valid @RequestBody GetTransactionRequest body);

}
