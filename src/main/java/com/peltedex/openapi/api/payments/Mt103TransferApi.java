/*
 * Declares the HTTP contract for cross-border transfers: POST /mt103-transfer, with JSON accepted
 * and produced. The Mt103TransferRequest body is checked through @Valid before the implementing
 * controller runs. The Swagger annotations document a 200 with a TransferResponse, 400, 401, 404
 * and 500 answers carrying ErrorResponse, and an Oauth2 authorization with an empty scope list.
 * The throws clause ends in Exception, so an implementation may throw any checked exception.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.model.payments.Mt103TransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring takes the mapping annotations from this interface, so the implementing controller needs
 * no annotations of its own. Because of consumes = JSON, Spring answers a request with another
 * Content-Type with 415 before any controller code runs. The ApiResponses entries only document
 * outcomes; they do not make Spring return those codes.
 */
@Api(value = "mt103-transfer", description = "the mt103-transfer API")
public interface Mt103TransferApi {

	/**
	 * @param mt103TransferRequest
	 * @return ResponseEntity<TransferResponse>
	 */
	@ApiOperation(value = "Cross-Border fund transfers for the corporate", nickname = "submitMT103FundTransfer", notes = "This API allows to initiate a cross border payment request from one of the corporate account to an another account of the same/different corporate outside the own financial institution", response = TransferResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Payments Initiation", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = TransferResponse.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/mt103-transfer", produces = { MediaType.APPLICATION_JSON_VALUE }, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, method = RequestMethod.POST)
	ResponseEntity<TransferResponse> submitMT103FundTransfer(
			@ApiParam(value = "Cross-border fund transfer request outside the financial institution") @Valid @RequestBody Mt103TransferRequest mt103TransferRequest)
			throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException,
			TurbineException, PortletException, Exception;

}
