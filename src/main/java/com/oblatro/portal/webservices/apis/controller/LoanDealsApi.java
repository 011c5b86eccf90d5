/*
 * Declares two GET endpoints for loan deals as a Spring MVC interface carrying Swagger
 * annotations; a class that implements it provides the behaviour. Each endpoint produces
 * application/json. Each documents 200, 400, 401 and 500 responses, with ErrorResponse as the
 * error body. Borrowers are chosen through the custReferences list in both endpoints.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DealList;
import com.oblatro.portal.webservices.apis.pojo.response.LoanDealDetail;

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
 * The empty class-level mapping adds no prefix, so the method paths apply exactly as written,
 * /deals and /deal/details/{dealId}.
 */
@Api(value = "deals", description = "the deals API")
@RequestMapping(value = "")
public interface LoanDealsApi {

	/**
	 * custReferences is optional here, so Spring passes null when it is absent. The annotation
	 * text says the deals of all borrowers linked to the user are returned in that case. The
	 * values bind to a List from repeated or comma-separated query values.
	 */
	@ApiOperation(value = "Get list of Deals for given set of borrowers.", nickname = "getAllDeals", notes = "This API gets a list of deals for a given borrower or all the borrowers linked to customer and attached to the user.", response = DealList.class, tags = {"Deals", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = DealList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/deals", produces = { "application/json" }, method = RequestMethod.GET)
	public ResponseEntity<DealList> getAllDeals(
			@ApiParam(value = "Borrower IDs for which the list of deals needs to be retrieved.") @Valid @RequestParam(value = "custReferences", required = false) List<String> custReferences)
					throws Exception;

	/**
	 * dealId comes from the path, and custReferences is required here, so a request without it is
	 * rejected before the implementation runs. The body is typed String, not LoanDealDetail, so
	 * the implementation supplies the JSON text that Spring writes as is.
	 */
	@ApiOperation(value = "Get detailed information of a Deal", nickname = "getDealDetails", notes = "This API gets the detailed information of a deal for the given borrower.", response = LoanDealDetail.class, tags = {
			"Deals", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = LoanDealDetail.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/deal/details/{dealId}", produces = { "application/json" }, method = RequestMethod.GET)
	public ResponseEntity<String> getDealDetails(
			@NotNull @ApiParam(value = "Deal ID for retrieving complete details.", required = true) @Valid @PathVariable("dealId") String dealId,
			@ApiParam(value = "Borrower IDs for which the list of deals needs to be retrieved.") @Valid @RequestParam(value = "custReferences", required = true) List<String> custReferences)
					throws Exception;
}
