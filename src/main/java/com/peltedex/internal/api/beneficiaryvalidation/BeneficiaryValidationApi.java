/*
 * Declares the two GET endpoints, with their Swagger documentation, for checking beneficiary
 * details. One looks for an existing beneficiary by name, by account number or by both. The other
 * checks whether an account number is a valid IBAN for a country and currency. Both return a
 * BeneValidationResponse that carries only the flags relevant to the call. Every query parameter
 * is optional, so the implementing controller decides what happens when one is absent.
 */
package com.peltedex.internal.api.beneficiaryvalidation;

import com.peltedex.openapi.model.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;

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

/**
 * The interface is mapped at the root path, so each endpoint path below is used as given, relative
 * to the servlet mapping.
 */
@RequestMapping("")
public interface BeneficiaryValidationApi {
	
	/**
	 * Both parameters are optional, and a caller may send either, both or neither. The
	 * implementation sets a flag in the response only for each value supplied that is not blank,
	 * so sending neither returns an empty JSON object.
	 */
	@ApiOperation(value = "Check beneficiary details", nickname = "getDuplicateBeneDetails", notes = "This API allows the corporate user to view the details of the beneficiaries available in the system based on user access wherein the user can see the details of each beneficiary for the purpose of viewing or modification.", authorizations = {
			@Authorization(value = "Oauth2") }, tags = { "benificaryDetails" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = BeneValidationResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/getDuplicateBeneDetails", produces = {
			MediaType.APPLICATION_JSON_VALUE }, consumes = {
					MediaType.APPLICATION_JSON_VALUE }, method = RequestMethod.GET)
	ResponseEntity<BeneValidationResponse> getDuplicateBeneDetails(
			@ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "beneName", required = false) String beneName,
			@ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "beneAccountNumber", required = false) String beneAccountNumber
			) throws GTPException, Exception;
	
	/**
	 * Country, currency and account number are all optional at the mapping level. The response
	 * sets only the IBAN flag.
	 */
	@ApiOperation(value = "Check beneficiary details", nickname = "isIBANValid", notes = "This API allows the corporate user to check if the IBAN is valid", authorizations = {
			@Authorization(value = "Oauth2") }, tags = { "benificaryDetails" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = BeneValidationResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/isIBANValid", produces = {
			MediaType.APPLICATION_JSON_VALUE }, consumes = {
					MediaType.APPLICATION_JSON_VALUE }, method = RequestMethod.GET)
	ResponseEntity<BeneValidationResponse> isIBANValid(
			@ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "country", required = false) String country,
			@ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "accountNo", required = false) String accountNo) throws GTPException, Exception;

}
