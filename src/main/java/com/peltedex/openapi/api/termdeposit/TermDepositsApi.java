/*
 * Declares the Spring MVC contract for the term deposit REST endpoints, with Swagger annotations
 * that describe each operation, its parameters and its documented responses. There are two GET
 * operations and two POST operations: one lists deposits with optional filters and paging, one
 * reads configurations, and the POST operations withdraw or modify the deposit named by the
 * accountId path segment. Every operation declares both produces and consumes as application/json
 * and documents the same 400, 401, 404 and 500 error shape (ErrorResponse). Implementations supply
 * the behaviour and may narrow the declared exceptions.
 */
package com.peltedex.openapi.api.termdeposit;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.openapi.model.termdeposit.MessageResponse;
import com.peltedex.openapi.model.termdeposit.TermDepositConfigurationsList;
import com.peltedex.openapi.model.termdeposit.TermDepositList;
import com.peltedex.openapi.model.termdeposit.TermDepositUpdate;
import com.peltedex.openapi.model.termdeposit.TermDepositWithdrawalRequest;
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

import java.io.IOException;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The value becomes the Swagger resource name, and each operation is also tagged "Term Deposits"
 * so that the generated docs list the operations together.
 */
@Api(value = "termDeposits", description = "the termDeposits API")
public interface TermDepositsApi {
	/**
	 * All four query parameters are optional, so a bare GET on /term-deposits is valid. When limit
	 * is absent, Spring binds the default "10". Offset is a row count to skip: the documented
	 * example offset=100 returns record 101 onward. The status text is documented with a fixed set
	 * of values, but only the annotation lists them. The throws clause ends in Exception, so an
	 * implementation may throw any checked exception.
	 */
	@ApiOperation(value = "Fetch the list of term deposits from the bank", nickname = "getTermDeposit", notes = "This API allows to fetch the term deposits for the corporate of the bank", response = TermDepositList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Term Deposits" })
	@ApiResponses( { @ApiResponse(code = 200, message = "Successful response", response = TermDepositList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/term-deposits",
			produces = "application/json",
			consumes = "application/json",
			method = RequestMethod.GET)
	ResponseEntity<TermDepositList> getTermDeposit(
			@ApiParam(value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity"
			) @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
			@ApiParam(value = "The status of the term deposit", allowableValues = "DRAFT, PENDINGAPPROVAL, SUBMITTED, ACKNOWLEDGED, ERROR, CANCELLED, BANKPENDING, FAILED, REVISE, REJECTED"
			) @Valid @RequestParam(value = "status", required = false) String status,
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") 
			@Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more.", defaultValue = "1") 
			@Valid @RequestParam(value = "offset", required = false, defaultValue="1") Integer offset) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, JsonParseException, JsonMappingException, IOException, Exception;


	/**
	 * Takes no parameters, so anything that makes the result differ between callers has to come
	 * from request state the implementation reads itself. The declared exceptions are all specific
	 * types with no catch-all Exception, so implementations cannot throw other checked exceptions.
	 */
	@ApiOperation(value = "Fetch the term deposit configurations", nickname = "getTermDepositconfig", notes = "This API allows to fetch the term deposit configurations applicable for the corporate of the bank", response = TermDepositConfigurationsList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Term Deposits" })
	@ApiResponses( { @ApiResponse(code = 200, message = "Successful response", response = TermDepositConfigurationsList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/term-deposits/configurations",
			produces = "application/json",
			consumes = "application/json",
			method = RequestMethod.GET)
	ResponseEntity<TermDepositConfigurationsList> getTermDepositconfig() throws JsonParseException, JsonMappingException, IOException, DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException;

	@ApiOperation(value = "Request to withdraw an existing term deposit", nickname = "termDepositsWithdrawAccountIdPost", notes = "This API allows the corporate user to request for withdrawing an existing term deposit", response = MessageResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Term Deposits" })
	@ApiResponses( { @ApiResponse(code = 200, message = "Successful response", response = MessageResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/term-deposits/{accountId}/withdraw",
			produces = "application/json",
			consumes = "application/json",
			method = RequestMethod.POST)
	ResponseEntity<MessageResponse> termDepositsWithdrawAccountIdPost(
			@ApiParam(value = "Term deposit Withdrawal request"
			, required = true ) @Valid @RequestBody TermDepositWithdrawalRequest termDepositWithdrawalRequest, 
			@ApiParam(value = "The Unique id for an account maintained by the system", required = true) @PathVariable("accountId") String accountId) throws JsonParseException, JsonMappingException, IOException, TurbineException, Exception;

	/**
	 * Unlike the other operations, a success is documented here as 201. The only checked
	 * exceptions allowed are TurbineException and PortletException, which limits what an
	 * implementation may throw.
	 */
	@ApiOperation(value = "Update an existing term deposit by the corporate", nickname = "updateTermDeposit", notes = "This API allows the corporate user to update an existing term deposit and send the transaction to the bank", response = MessageResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Term Deposits" })
	@ApiResponses( { @ApiResponse(code = 201, message = "Successful response", response = MessageResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/term-deposits/{accountId}/modify",
			produces = "application/json",
			consumes = "application/json",
			method = RequestMethod.POST)
	ResponseEntity<MessageResponse> updateTermDeposit(
			@ApiParam(value = "Allow corporate user to update an existing term deposit"
			,required=true )  @Valid @RequestBody TermDepositUpdate termDepositUpdate, @ApiParam(value = "The Unique id for an account maintained by the system", required = true) @PathVariable("accountId") String accountId) throws TurbineException, PortletException;
}
