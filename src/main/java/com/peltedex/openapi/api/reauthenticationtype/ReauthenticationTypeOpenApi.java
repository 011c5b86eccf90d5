/*
 * Declares GET /transactions/{transactionId}/reauthentication-type, which returns a
 * ReauthenticationTypeOpenApiResponse describing the reauthentication type for one transaction
 * named in the path. Unlike the POST contracts in ReauthenticationTypeApi, it takes no request
 * body, so the transaction id is the only input. Its documented error responses add 404 Resource
 * Not Found to the usual 400, 401 and 500, all with ErrorResponse bodies.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeOpenApiResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "reauthentication-type", description = "the reauthentication-type API")
public interface ReauthenticationTypeOpenApi {

	@ApiOperation(value = "Get the type of reauthentication which needs to be used for submission of a transaction", 
			nickname = "getReauthenticationType", notes = "This API allows a corporate user to fetch the reauthentication type applicable for "
					+ "a transaction before being submitted. This depends on the type of transaction as well as amount and other attributes and "
					+ "whether reauthentication is enabled or not at the corporate level", 
			response = ReauthenticationTypeOpenApiResponse.class, authorizations = { @Authorization(value = "Oauth2") }, 
			tags = { "Reauthentication" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ReauthenticationTypeOpenApiResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class), 
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class), 
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/transactions/{transactionId}/reauthentication-type", produces = { "application/json" }, 
	   method = RequestMethod.GET)
	ResponseEntity<ReauthenticationTypeOpenApiResponse> getReauthenticationType(@Size(max = 20) @ApiParam(value = "The unique identifier of"
			+ " a transaction", required = true) @PathVariable("transactionId") String transactionId) throws GTPException, Exception;

}
