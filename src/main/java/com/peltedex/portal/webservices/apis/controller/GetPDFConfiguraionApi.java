/*
 * Declares GET /pdfConfigurations, which returns the PDF styling configuration as JSON. The
 * Swagger annotations document a PDFConfigurationResponse body for 200 and ErrorResponse bodies
 * for 400, 401, 404 and 500. An implementing controller supplies the values.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.PDFConfigurationResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "pdfConfigurations", description = "Get PDF styling configuraions API")
@RequestMapping("")
public interface GetPDFConfiguraionApi {

	@ApiOperation(value = "Pdf Configuraions", nickname = "getPdfConfiguration", notes = "Pdf Configuraions", response = PDFConfigurationResponse.class, tags = {
			"Get PDF Style Configurations", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = PDFConfigurationResponse.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/pdfConfigurations", produces = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<PDFConfigurationResponse> getPdfConfiguration() throws Exception;

}
