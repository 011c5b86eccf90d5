/*
 * Declares the GET /model/{type} endpoint that ModelApiController implements. Spring uses the
 * annotations to route the request and Swagger uses them to document it. The type path segment is
 * required and carries a 25-character @Size limit. The seven query parameters are optional and
 * each carries a 255-character limit. Errors are documented as ErrorResponse bodies for 400, 404
 * and 500, and the method may throw GTPException.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.ModelJsonResponse;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The empty class-level mapping adds no prefix, so /model/{type} on the method is the whole route.
 */
@Api(value = "model", description = "the model API")
@RequestMapping(value = "")
public interface ModelApi {

	/**
	 * The operation is documented under the Product Model tag with ApiKeyAuth. The mapping is a
	 * GET that declares consumes and produces as application/json. The Java return type is
	 * ResponseEntity<Object>, while the documented 200 body is ModelJsonResponse. The implementing
	 * controller repeats these parameter annotations with its own descriptions and allowable
	 * values.
	 */
	@ApiOperation(value = "API allows a corporate user to retrieve a model based on type and parameters", nickname = "getModel", notes = "The allows a corporate user to retrieve form model for  an authenticated user.", response = ModelJsonResponse.class, authorizations = {
			@Authorization(value = "ApiKeyAuth") }, tags = { "Product Model" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ModelJsonResponse.class),

			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),

			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),

			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/model/{type}", produces = {
			"application/json" }, consumes = {
					"application/json" }, method = RequestMethod.GET)
	ResponseEntity<Object> getModel(
			@Size(max = 25) @ApiParam(value = "the type of model.", required = true, allowableValues = "\"FORM\", \"SUBMIT\", \"ENQUIRY\", \"EVENT-DETAILS\", \"API-MAPPING\", \"SUBSECTION\", \"SET-ENTITY\", \"SET-REFERENCE\", \"HEADER\"") @PathVariable("type") String type,
			@Size(max = 255) @ApiParam(value = "The Product Code eg. LC,EL") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 255) @ApiParam(value = "The Sub Product Code eg. LCSTD") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "tnxTypeCode", required = false) String tnxTypeCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "subTnxTypeCode", required = false) String subTnxTypeCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "option", required = false) String option,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "operation", required = false) String operation,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "category", required = false) String category)
			throws GTPException;

}
