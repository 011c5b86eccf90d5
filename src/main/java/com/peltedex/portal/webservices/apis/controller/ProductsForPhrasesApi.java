/*
 * Declares GET /productsForPhrases, which takes no arguments and answers with a
 * PhrasesProductsResponse. It is documented under the Products List for Phrases tag with
 * ApiKeyAuth, and failures are documented as ErrorResponse for 400, 404 and 500. @Validated marks
 * the interface for Spring method validation. The method may throw any Exception.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.PhrasesProductsResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * To get the List of Products for Phrases.
 *
 */
@Validated
@Api(value = "productsForPhrases", description = "the productsForPhrases API")
@RequestMapping(value = "")
public interface ProductsForPhrasesApi {

	/**
	 * The empty class-level mapping leaves /productsForPhrases as the full path. The GET declares
	 * consumes and produces as application/json.
	 */
	@ApiOperation(value = "Get the List of Products for Phrases Creation.", nickname = "getProductsForPhrases", notes = "This API fetches the List of Products based on configuraions in database for Phrases Creation.", response = PhrasesProductsResponse.class, authorizations = {
			@Authorization(value = "ApiKeyAuth") }, tags = { "Products List for Phrases" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = PhrasesProductsResponse.class),

			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),

			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),

			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/productsForPhrases", produces = {
			"application/json" }, consumes = {
					"application/json" }, method = RequestMethod.GET)
	ResponseEntity<PhrasesProductsResponse> getProductsForPhrases() throws Exception;
}
