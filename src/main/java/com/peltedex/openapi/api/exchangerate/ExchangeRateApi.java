/*
 * Declares the Spring MVC mappings and Swagger documentation for two foreign-exchange lookups
 * served by an implementing controller. /exchange-rate takes only optional product and sub-product
 * codes. /fx-details adds filters for the currency pair, amount, bank, tolerance and direct
 * conversion. Both are GET operations that produce JSON, are documented as returning a Gson
 * JsonObject under an Oauth2 authorization with no scopes listed, and share the same documented
 * error codes.
 */
package com.peltedex.openapi.api.exchangerate;

import com.peltedex.openapi.model.customerbanks.CustomerBank;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.google.gson.JsonObject;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups both operations under the exchange-rate Swagger resource.
 */
@Api(value = "exchange-rate", description = "the exchange-rate API")
public interface ExchangeRateApi {
	
	/**
	 * Product and sub-product codes are optional, each declared with a maximum of 20 characters;
	 * absent values reach the implementation as null.
	 */
	@ApiOperation(value = "Fetch exchange rate for currencies", nickname = "getExchangeRate", notes = "", response = JsonObject.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {

			}) }, tags = { "Exchange rate", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = CustomerBank.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class),
			@ApiResponse(code = 501, message = "Not Implemented", response = ErrorResponse.class) })
	@RequestMapping(value = "/exchange-rate", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<Object> getExchangeRate(@Size(max = 20) @ApiParam(value = "The product codes defined in the corporate channel application.") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 20) @ApiParam(value = "The sub product codes defined in the corporate channel application.") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode)
			throws CompanyNotFoundException, GTPException;
	
	
	/**
	 * Only the two product codes carry size constraints. The other six query parameters are
	 * unconstrained optional strings, so amount, tolerancePercent and isDirectConversion are not
	 * parsed at this layer. For example, amount=1000.50 reaches the implementation as the string
	 * "1000.50".
	 */
	@ApiOperation(value = "Fetch Fx Details for currencies", nickname = "getFxDetails", notes = "", response = JsonObject.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {

			}) }, tags = { "FX Details", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = CustomerBank.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class),
			@ApiResponse(code = 501, message = "Not Implemented", response = ErrorResponse.class) })
	@RequestMapping(value = "/fx-details", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<Object> getFxDetails(@Size(max = 20) @ApiParam(value = "The product codes defined in the corporate channel application.") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 20) @ApiParam(value = "The sub product codes defined in the corporate channel application.") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@RequestParam(value="fromCurrency",required=false) String fromCurrency,
			@RequestParam(value="toCurrency",required=false) String toCurrency,
			@RequestParam(value="amount",required=false) String amount,
			@RequestParam(value="bankAbbvName",required=false) String bankAbbvName,
			@RequestParam(value="tolerancePercent",required=false) String tolerancePercent,
			@RequestParam(value="isDirectConversion",required=false) String isDirectConversion)
			throws CompanyNotFoundException, GTPException;
}
