/*
 * Declares the GET /user-details endpoint, which returns the calling user's profile as JSON. It
 * takes no parameters, and the implementing controller finds the user in the request's run data.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.corporateprofile.UserDetails;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "user-details", description = "the user-details API")
public interface UserDetailsApi {

    /**
     * Documented behind Oauth2 with no scopes. A 200 carries UserDetails and the error codes carry
     * ErrorResponse, but the signature throws Exception, so failures not handled inside pass
     * straight to the framework.
     */
    @ApiOperation(value = "Corporate Info", nickname = "getUserDetails", notes = "User Info", response = UserDetails.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Corporates Profile", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Successful response", response = UserDetails.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/user-details",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<UserDetails> getUserDetails() throws Exception;

}
