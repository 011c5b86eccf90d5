package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.PhrasesAddFieldResponse;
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
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "addFieldDynamicPhrases", description = "the addFieldDynamicPhrases API")
@RequestMapping(value = "")
public interface AddFieldDynamicPhrasesApi {


	/**
	 * GET /addFieldDynamicPhrases : Get the List of Columns for Dynamic Phrases
	 * Creation. This API fetches the List of Columns based on configuraions in
	 * json file for Dynamic Phrases Creation.
	 *
	 * @param productCode
	 *            Product code for which we need to add dynamic phrase
	 *            (optional)
	 * @return Successful response (status code 200) or Bad Request (status code 400) or
	 *         Resource not found (status code 404) or Internal server error
	 *         (status code 500)
	 */
	@ApiOperation(value = "Get the List of Columns for Dynamic Phrases Creation.", nickname = "addFieldDynamicPhrases", notes = "This API fetches the List of Columns based on configuraions in json file for Dynamic Phrases Creation.", response = PhrasesAddFieldResponse.class, authorizations = {
			@Authorization(value = "ApiKeyAuth") }, tags = { "Column List for Dynamic Phrases" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = PhrasesAddFieldResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/addFieldDynamicPhrases", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<PhrasesAddFieldResponse> addFieldDynamicPhrases(
			@Size(max = 2) @ApiParam(value = "Product code for which we need to add dynamic phrase") @Valid @RequestParam(value = "productCode", required = false) String productCode
			)
			throws GTPException;

}
