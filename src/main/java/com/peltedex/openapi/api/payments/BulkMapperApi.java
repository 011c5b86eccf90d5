/*
 * Declares the HTTP contract for reading the bulk types and payment type fields set up for manual
 * bulk entry. It is a GET on /corporate/channels/profile/me/v1/bulk-Mapper that produces JSON and
 * takes an optional bankAbbvName query parameter. The Swagger annotations document the OAuth2
 * authorization and the reply types per status code, while Spring routes the request to the
 * implementing controller, BulkMapperApiController.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.model.payments.BulkParameterMapper;
import com.peltedex.openapi.model.validation.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "bulk-Mapper", description = "the bulk-Mapper API")
@RequestMapping("/corporate/channels/profile/me/v1")

public interface BulkMapperApi {

	@ApiOperation(value = "Fetch Bulk Type,Payment types fields Configured for Bulk Manual", nickname = "getBulkParameterMapperDetails", notes = "", response = BulkParameterMapper.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = { })}, tags={ "Bulk Mapper List", })
			@ApiResponses(value = { 
			@ApiResponse(code = 200, message = "Successful response", response = BulkParameterMapper.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class),
			@ApiResponse(code = 501, message = "Not Implemented", response = ErrorResponse.class) })
			@RequestMapping(value = "/bulk-Mapper", produces = { "application/json" }, method = RequestMethod.GET)
			ResponseEntity<BulkParameterMapper> getBulkParameterMapperDetails(
			@Size(max = 35) @ApiParam(value = "In case of Multibank User Bank abbvname parameter required") @Valid @RequestParam(value = "bankAbbvName", required = false) String bankAbbvName
					) throws TurbineException;

}
