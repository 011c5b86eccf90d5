/*
 * Declares the contract for POST /transactions/{transactionId}/reauthentication-code. It takes a
 * JSON ReauthenticationCodeRequest body plus a transaction id path segment and returns a
 * ReauthenticationCodeResponse. Unlike GenerateReauthenticationCodeApi, it binds the code request
 * to a specific transaction through the URL. Its error bodies use the ErrorResponse type from the
 * model.exceptions package, not the one from the exception package.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationCodeRequest;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationCodeResponse;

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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "generate-reauthentication-code", description = "the generate-reauthentication-code API")
public interface GenerateReauthenticationCodeOpenApi {

	
	@ApiOperation(value = "Generate the reauthentication code which needs to be used for submission of a transaction", 
	nickname = "sendReauthCode", notes = "This API allows a corporate user to generate the reauthentication code like OTP to the registered email of the user", 
	response = ReauthenticationCodeResponse.class, authorizations = { @Authorization(value = "Oauth2") }, 
	tags = { "Reauthentication" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ReauthenticationCodeResponse.class), 
    @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class), 
    @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class), 
    @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/transactions/{transactionId}/reauthentication-code", produces = { "application/json" }, 
    consumes = { "application/json" }, 
    method = RequestMethod.POST)
	ResponseEntity<ReauthenticationCodeResponse> sendReauthCode(
			@ApiParam(value = "Reauthentication code request", required = true) @Valid @RequestBody ReauthenticationCodeRequest generateReauthCodeRequest,
			@Size(max=20)@ApiParam(value = "The unique identifier of a transaction", required = true) @PathVariable("transactionId") String transactionId)
			throws Exception;

}
