/*
 * Declares the Spring MVC contract for a single POST endpoint that accepts a JSON
 * GenerateReauthenticationCodeRequest and returns a GenerateReauthenticationCodeResponse. It holds
 * no logic: an implementing controller supplies the behaviour, and the Swagger annotations only
 * describe the endpoint, its Oauth2 authorization and its error bodies in the generated API docs.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeRequest;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level "/" mapping is joined with the method path, so the endpoint resolves to
 * /generate-reauthentication-code.
 */
@Api(value = "generate-reauthentication-code", description = "the generate-reauthentication-code API")
@RequestMapping(value = "/")
public interface GenerateReauthenticationCodeApi {

   

    @ApiOperation(value = "Generate the OTP which needs to be used for submission of a transaction", nickname = "sendOTP", notes = "This API allows a corporate user to generate and resend the OTP to registered Email or Mobile", response = GenerateReauthenticationCodeResponse.class, authorizations = {
            @Authorization(value = "Oauth2")
    }, tags = { "Reauthentication",  })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = GenerateReauthenticationCodeResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/generate-reauthentication-code",
        produces = {  "application/json" }, 
        consumes = {  "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenerateReauthenticationCodeResponse> sendOTP(@ApiParam(value = "Reauthentication type request" ,required=true )  @Valid @RequestBody GenerateReauthenticationCodeRequest generateReauthCodeRequest) throws Exception;

}
