/*
 * Declares the Spring MVC contract for a GET endpoint at /groupslistdata that returns
 * list-definition data grouped per filter. Swagger annotations describe the endpoint for API
 * documentation. The implementing controller inherits the mapping and parameter bindings, so
 * renaming a parameter or changing a required flag here changes what clients must send.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.GroupsListDefDataResponse;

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
 * The class-level mapping is empty, so the method's path /groupslistdata is used with no prefix.
 */
@Api(value = "groupslistdata", description = "the listdata API")
@RequestMapping(value = "")
public interface GroupsListdataApi {

	/**
	 * Only Name is required; FilterValues, Count, Start and Page may be absent and then arrive as
	 * null. Start is bound as a String, while Count and Page are Integers, so a non-numeric Count
	 * or Page fails Spring's type conversion before the method runs. The documented outcomes are
	 * GroupsListDefDataResponse on 200 and ErrorResponse on 400, 404 and 500, under ApiKeyAuth.
	 */
	@ApiOperation(value = "Enquire for data from FCC for the corporate based on the authenticated user", nickname = "getListDefdata", notes = "This API fetches the data information for the corporate of the authenticated user.", response = GroupsListDefDataResponse.class, authorizations = {
			@Authorization(value = "ApiKeyAuth") }, tags = { "ListDef Data" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = GroupsListDefDataResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/groupslistdata", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<GroupsListDefDataResponse> getGroupsListDefdata(
			@NotNull @ApiParam(value = "The Name of the ListDef data record to be fetched along with path of listdef", required = true) @Valid @RequestParam(value = "Name", required = true) String name,
			@ApiParam(value = "Status values that need to be considered for filter") @Valid @RequestParam(value = "FilterValues", required = false) String filterValues,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Count", required = false) Integer count,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Start", required = false) String start,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Page", required = false) Integer page);
}
