/*
 * Declares the Spring MVC mappings and Swagger documentation for two customer-bank lookups,
 * leaving the work to an implementing controller. Both are GET operations that produce JSON, are
 * tagged "Customer Bank Details", and sit under an Oauth2 authorization with no scopes listed. The
 * first returns a typed CustomerBank filtered by optional entity, product and sub-product codes.
 * The second returns an untyped body filtered by an optional entity.
 */
package com.peltedex.openapi.api.customerbanks;

import com.peltedex.openapi.model.customerbanks.CustomerBank;
import com.peltedex.openapi.model.validation.ErrorResponse;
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
 * Groups both operations under the customer-Banks Swagger resource.
 */
@Api(value = "customer-Banks", description = "the customer-Banks API")
public interface CustomerBanksApi {

	/**
	 * Mapped to /customer-Banks. All three query parameters are optional, so a call that supplies
	 * none of them passes nulls to the implementation. The size constraints allow up to 200
	 * characters for the entity short name and 20 for each product code. Error responses from 400
	 * through 501 are documented with the shared ErrorResponse model.
	 */
	@ApiOperation(value = "Fetch List of Customer Banks attached to Corporate and Entities", nickname = "getCustomerBankDetails", notes = "", response = CustomerBank.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {

			}) }, tags = { "Customer Bank Details", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = CustomerBank.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class),
			@ApiResponse(code = 501, message = "Not Implemented", response = ErrorResponse.class) })
	@RequestMapping(value = "/customer-Banks", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<CustomerBank> getCustomerBankDetails(
			@Size(max = 200) @ApiParam(value = "The unique Entity id associated to the user") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
			@Size(max = 20) @ApiParam(value = "The product codes defined in the corporate channel application.") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 20) @ApiParam(value = "The sub product codes defined in the corporate channel application.") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode)
			throws CompanyNotFoundException, GTPException;
	
	/**
	 * Mapped to /customer-bank-list with a single optional entity filter and no size constraint.
	 * The return type is Object, so the implementation decides the payload; the documented 200
	 * response names CustomerBank.
	 */
	@ApiOperation(value = "Fetch List of Customer Banks attached to Corporate and Entities", nickname = "getCustomerBankDetails", notes = "", response = Object.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {

			}) }, tags = { "Customer Bank Details", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = CustomerBank.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class),
			@ApiResponse(code = 501, message = "Not Implemented", response = ErrorResponse.class) })
	@RequestMapping(value = "/customer-bank-list", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<Object> getCustomerBankList(@ApiParam(value = "Filter banks based on entity") @RequestParam(value = "entity", required = false) String entity)
			throws GTPException;

}
