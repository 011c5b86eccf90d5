/*
 * Declares the contract of the GET /listscreen endpoint and its Swagger documentation for fetching
 * the data of a product listing screen for the authenticated user's corporate.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.ListScreenResponse;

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

/**
 * Mapped at the empty root path, so the method's /listscreen mapping is the whole route.
 */
@Api(value = "listscreen", description = "the listscreen API")
@RequestMapping("")
public interface ListscreenApi {

	/**
	 * All seven parameters bind with required=false. Their descriptions show the screen is
	 * identified by product code, option and sub product code, by a listdef path, or by a widget
	 * code, with filter values and a phrase category as extras. A 200 returns ListScreenResponse;
	 * documented errors return ErrorResponse.
	 */
	@ApiOperation(value = "Enquire for ListScreen data from FCC for the corporate based on the authenticated user.", nickname = "getListScreen", notes = "This API fetches the ListScreen data information for the corporate of the authenticated user.", response = ListScreenResponse.class, authorizations = {
			@Authorization(value = "ApiKeyAuth") }, tags = { "ListScreen Data", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ListScreenResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/listscreen", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<ListScreenResponse> getListScreen(
			@NotNull @ApiParam(value = "The Product Code of the Product Listing Screen", required = false) @Valid @RequestParam(value = "ProductCode", required = false) String productCode,
			@NotNull @ApiParam(value = "The Option type of the Product Listing Screen") @Valid @RequestParam(value = "Option", required = false) String option,
			@ApiParam(value = "The Sub Product Code of the Product Listing Screen") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode,
			@ApiParam(value = "The path of the Listdef file") @Valid @RequestParam(value = "listDef", required = false) String listDef,
			@ApiParam(value = "Default filters to get the appropriate number of records") @Valid @RequestParam(value = "FilterValues", required = false) String filterValues,
			@ApiParam(value = "Category code of the current phrase") @Valid @RequestParam(value = "category", required = false) String category,
			@ApiParam(value = "Widget code of the Widget Listing Screen") @Valid @RequestParam(value = "WidgetCode", required = false) String widgetCode);

}
