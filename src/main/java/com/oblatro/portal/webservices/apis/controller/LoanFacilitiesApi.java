/*
 * Declares the loan facility REST contract: four GET operations that return JSON. Spring MVC
 * mappings handle routing and parameter binding, and Swagger annotations supply the published
 * description. The class-level mapping is empty, so each operation is served at the path given on
 * its own mapping. Spring rejects a request missing a required parameter before the implementing
 * controller runs, while optional ones arrive as null when absent and must be allowed for by the
 * implementation. Every declared error response uses ErrorResponse as its body type.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.oblatro.portal.webservices.apis.pojo.response.CommitmentAmountvalidationResponse;
import com.oblatro.portal.webservices.apis.pojo.response.FacilityList;
import com.oblatro.portal.webservices.apis.pojo.response.LoanFacilityDetail;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups the operations under the "facilities" Swagger value; these annotations fix the paths and
 * parameter names, and the implementing controller supplies the behaviour.
 */
@Api(value = "facilities", description = "the facilities API")
@RequestMapping(value = "")
public interface LoanFacilitiesApi {

	/**
	 * Lists facilities at /facilities. dealIds, custReferences and status are all optional, and
	 * repeated query values bind to the two lists, so dealIds=D1&dealIds=D2 gives a two-element
	 * list.
	 */
	@ApiOperation(value = "Get list of facilites for given set of borrowers and deals.", nickname = "getAllFacilities", notes = "This API gets a list of facilities for one or more borrowers linked to customer.", response = FacilityList.class, tags = {
			"Facility List", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = FacilityList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/facilities", produces = { "application/json" }, method = RequestMethod.GET)
	public ResponseEntity<FacilityList> getAllFacilities(
			@ApiParam(value = "One or more Deal IDs for retrieving list of facilities.") @Valid @RequestParam(value = "dealIds", required = false) List<String> dealIds,
			@ApiParam(value = "One or more Borrower IDs for retrieving list of facilities or a single facility details.") @Valid @RequestParam(value = "custReferences", required = false) List<String> custReferences,
			@ApiParam(value = "Status of the facility to be retrieved.") @Valid @RequestParam(value = "status", required = false) String status) throws Exception;

	/**
	 * Returns one facility at /facility/details/{facilityId}. The id comes from the required path
	 * segment, and custReferences is an optional query list passed along with it.
	 */
	@ApiOperation(value = "Get detailed information of a Facility", nickname = "getFacilityDetails", notes = "This API gets the detailed information of a facility for the given borrowers and facility Id.", response = LoanFacilityDetail.class, tags = {
			"Facility Details", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = LoanFacilityDetail.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/facility/details/{facilityId}", produces = {
			"application/json" }, method = RequestMethod.GET)
	public ResponseEntity<LoanFacilityDetail> getFacilityDetails(
			@NotNull @ApiParam(value = "Facility ID for which the facility details needs to be retrieved.", required = true) @Valid @PathVariable(value = "facilityId", required = true) String facilityId,
			@ApiParam(value = "One or more Borrower IDs for retrieving list of facilities or a single facility details.") @Valid @RequestParam(value = "custReferences", required = false) List<String> custReferences)
			throws Exception;

	/**
	 * Serves /facility/legalText. All four query parameters are required, so a request missing any
	 * of them fails binding before the controller is called. Unlike the other operations it
	 * documents a 404, which the controller returns when no legal text exists for the requested
	 * combination.
	 */
	@ApiOperation(value = "Get Legal Text", nickname = "legalText", notes = "This API gets the legal text details and verify user authorization", tags = {
			"Legal Text", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = LoanFacilityDetail.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/facility/legalText", produces = { "application/json" }, method = RequestMethod.GET)
	public ResponseEntity<String> getLegalText(
			@NotNull @Valid @RequestParam(value = "tnxId", required = true) String tnxId,
			@NotNull @Valid @RequestParam(value = "productCode", required = true) String productCode,
			@NotNull @Valid @RequestParam(value = "facilityType", required = true) String facilityType,
			@NotNull @Valid @RequestParam(value = "transactionType", required = true) String transactionType) throws Exception;

	/**
	 * Checks an amount at /facility/validate/commitmentSchedule. facilityId, loanAmount and both
	 * currencies are required. The optional query parameter repricingDate is bound to the Java
	 * parameter rolloverDate, so the URL name and the variable name differ. The amount arrives as
	 * text, and its checking is left to the implementation rather than to the binding.
	 */
	@ApiOperation(value = "Validate Commitment Amount", nickname = "validateCommitmentSchedule", notes = "This API validate the amount based on repricing date.", response = CommitmentAmountvalidationResponse.class, tags = {
			"Commitment Amount Validate", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = CommitmentAmountvalidationResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
	@RequestMapping(value = "/facility/validate/commitmentSchedule", produces = { "application/json" }, method = RequestMethod.GET)
	public ResponseEntity<CommitmentAmountvalidationResponse> validateCommitmentSchedule(
			@NotNull @ApiParam(value = "Facility ID for which the facility details needs to be retrieved.", required = true) @Valid @RequestParam(value = "facilityId", required = true) String facilityId,
			@NotNull @ApiParam(value = "Loan Amount value.", required = true) @Valid @RequestParam(value = "loanAmount", required = true) String loanAmount,
			@NotNull @ApiParam(value = "Currency of facility.", required = true) @Valid @RequestParam(value = "facilityCurrency", required = true) String facilityCurrency,
			@NotNull @ApiParam(value = "Currency of the Loan.", required = true) @Valid @RequestParam(value = "loanCurrency", required = true) String loanCurrency,
			@ApiParam(value = "Repricing date to validate.") @Valid @RequestParam(value = "repricingDate", required = false) String rolloverDate) throws Exception;



}
