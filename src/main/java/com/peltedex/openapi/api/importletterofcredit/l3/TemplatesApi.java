/*
 * Declares the REST contract for corporate templates under the /v1 prefix. Spring's RequestMapping
 * annotations bind each method to a path and HTTP verb, and the Swagger annotations describe the
 * operation, its OAuth2 authorization and its documented error bodies for generated API
 * documentation. A controller such as TemplatesApiController supplies the behaviour. One operation
 * deletes a template by name, and the other lists templates with optional text filters and paging.
 */
package com.peltedex.openapi.api.importletterofcredit.l3;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.DeleteTemplate;
import com.peltedex.openapi.model.importletterofcredit.l3.TemplatesList;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "templates", description = "the templates API")
@RequestMapping("/v1")
public interface TemplatesApi {

	/**
	 * Maps DELETE /v1/templates/{templateName}. The name comes from the path segment, so a request
	 * without one does not reach this method. Because consumes lists application/json, Spring
	 * matches only requests whose Content-Type is JSON. Errors are documented as ErrorResponse
	 * bodies with codes 400, 401, 404 and 500.
	 */
	@ApiOperation(value = "Delete an existing template", nickname = "deleteTemplate", notes = "This API allows a corporate user to delete the existing template", response = DeleteTemplate.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {

			}) }, tags = { "Templates", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = DeleteTemplate.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/templates/{templateName}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.DELETE)
	ResponseEntity<DeleteTemplate> deleteTemplate(@ApiParam(value = "The unique template name for the template" ,required=true )  @PathVariable("templateName") String templateName);

	/**
	 * Maps GET /v1/templates. The four text filters are optional and arrive as null when omitted.
	 * If limit or offset is missing, Spring substitutes 10 and 0 before the call, so they are
	 * never null for a plain request. Per the parameter description, offset counts skipped rows:
	 * offset=20 with limit=10 asks for rows 21 to 30. Unlike delete, no 404 response is documented
	 * here. The broad throws clause lets implementations raise any checked exception.
	 */
	@ApiOperation(value = "View the list of templates for the corporate user", nickname = "viewTemplates", notes = "This API allows a corporate user to view the list of templates saved for the corporate", response = TemplatesList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {

			}) }, tags = { "Templates", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = TemplatesList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/templates", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<TemplatesList> viewTemplates(
			@ApiParam(value = "The template name") @Valid @RequestParam(value = "name", required = false) String name,
			@ApiParam(value = "The full name of the beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@ApiParam(value = "The description for the template") @Valid @RequestParam(value = "description", required = false) String description,
			@ApiParam(value = "The product code for the various products") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, Exception;

}
