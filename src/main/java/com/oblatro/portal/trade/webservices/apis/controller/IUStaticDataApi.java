/*
 * Declares a GET endpoint that returns the business codes for an issued-undertaking product. The
 * Swagger annotations document the success body and the error responses, and implementing
 * controllers inherit the mapping.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.BusinessCodesResponseData;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "", description = "Issued Undertaking Static Data API")

public interface IUStaticDataApi {
	
	@ApiOperation(value = "", nickname = "", notes = "", response = BusinessCodesResponseData.class, tags = {"Product Details"})
	@ApiResponses(value = { 
	@ApiResponse(code = 200, message = "Successful response", response = BusinessCodesResponseData.class),
	@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
	@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
	@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
	@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@GetMapping(value = "/undertaking/staticdata/businesscodes", produces = { "application/json" })
	ResponseEntity<BusinessCodesResponseData> getBusinessCodes(
			@ApiParam(value = "", required = true) @Valid @RequestParam String productCode,
			@ModelAttribute BaseRequest baseRequest);

    
}
