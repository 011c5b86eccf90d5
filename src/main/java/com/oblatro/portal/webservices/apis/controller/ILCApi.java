package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.peltedex.openapi.exception.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.UUID;

import javax.validation.Valid;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Routes of the import letter of credit submission ({@link ILCController}).
 */
@Api(value = "lc", description = "the import letter of credit API")
@RequestMapping(value = "")
public interface ILCApi {

	/**
	 * Submits an import letter of credit transaction.
	 */
	@ApiOperation(value = "Submit an import letter of credit", nickname = "submitLC", notes = "Submits an import letter of credit transaction to the bank.", response = ILCResponse.class, tags = {
			"Import Letter of Credit", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ILCResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/lc/submit", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
	ResponseEntity<ILCResponse> submitLC(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party.") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey,
			@ApiParam(value = "The letter of credit transaction", required = true) @Valid @RequestBody LCTnxRecord tnxRecord)
			throws GTPException, TurbineSecurityException, PortletException;
}
