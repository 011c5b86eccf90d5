/*
 * Declares the metadata endpoint contract: a GET on /metadata that takes the Name and ProductCode
 * query parameters plus an optional FilterValues, and returns a MetaDataResponse. The Spring
 * mapping annotations here bind the route and parameters for the implementing controller. The
 * Swagger annotations describe API key authorization and the 200, 400, 404 and 500 outcomes.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.MetaDataResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "metadata", description = "the metadata API")
@RequestMapping("")
public interface MetadataApi {

	/**
	 * Name and ProductCode are declared required, so Spring rejects a request that lacks either
	 * before the implementation runs. FilterValues is a JSON object string whose entries act as
	 * extra parameters.
	 */
	@ApiOperation(value = "Enquire for metadata from FCC for the corporate based on the authenticated user.", nickname = "getMetaData", notes = "This API fetches the Metadata information for the corporate of the authenticated user.", response = MetaDataResponse.class, authorizations = {
			@Authorization(value = "ApiKeyAuth") }, tags = { "Meta Data", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = MetaDataResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/metadata", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<MetaDataResponse> getMetaData(
			@NotNull @ApiParam(value = "The unique code identifier for retrieving metadata", required = true) @Valid @RequestParam(value = "Name", required = true) String name,
			@NotNull @ApiParam(value = "The Product Code of the Product Listing Screen", required = true) @Valid @RequestParam(value = "ProductCode", required = true) String productCode,
			@ApiParam(value = "Default filters to get appropriate number of columns") @Valid @RequestParam(value = "FilterValues", required = false) String filterValues);

}
