/*
 * Declares GET /excluded/fields, which returns the fields excluded for a product context as an
 * untyped body. All six query parameters (productCode, subProductCode, operation, tnxTypeCode,
 * subTnxTypeCode, option) are optional at binding time, and each carries @Size(max = 255). Those
 * constraints, like other method-parameter constraints in Spring, take effect only when method
 * validation is enabled for the implementing bean. Deciding whether a parameter is actually
 * required is left to the implementation.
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * There is no class-level mapping, so the path below is used from the root.
 */
@Api(value = "excluded", description = "the excluded fileds API")
public interface ExcludeFieldsApi {

	/**
	 * The return type is ResponseEntity<Object>, so an implementation may send any body type. No
	 * consumes type is declared, so requests are not filtered by Content-Type. Documented errors
	 * are 400, 401, 404 and 500 with ErrorResponse from the exceptions package.
	 */
	@ApiOperation(value = "API allows a corporate user to retrieve excluded fields based on parameters",
			nickname = "getExcludedFields",
			notes = "The allows a corporate user to retrieve excluded fields based on parameters for " +
					" an authenticated user.",
			response = ModelJsonResponse.class,
			authorizations = {
					@Authorization(value = "ApiKeyAuth")
			},
			tags = {
					"Excluded Fileds",
			})
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ModelJsonResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized Access", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)
	})
	@RequestMapping(value = "/excluded/fields",
			produces = {"application/json"},
			method = RequestMethod.GET)
	ResponseEntity<Object> getExcludedFields(
			@Size(max = 255) @ApiParam(value = "The Product Code eg. LC,EL, BG") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 255) @ApiParam(value = "The Sub Product Code eg. LCSTD") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@Size(max = 255) @ApiParam(value = "The operation that is going to perform on Product Eg. INITIATE, VIEW etc") @Valid @RequestParam(value = "operation", required = false) String operation,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "tnxTypeCode", required = false) String tnxTypeCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "subTnxTypeCode", required = false) String subTnxTypeCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "option", required = false) String option)
			throws GTPException;
}
