/*
 * Declares the GET /uniquePhrase contract, which reports whether an abbreviated phrase name is
 * already used within the caller's company. The Swagger annotations document a Boolean body on 200
 * and ErrorResponse bodies for the error codes. The method is implemented by a Spring controller
 * that supplies the lookup.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "uniquePhrase", description = "the uniquePhrase API")
public interface UniquePhraseApi {

    /**
     * In the implementing controller the Boolean is true when the name already exists and false
     * when it does not, and both outcomes are sent with status 200.
     */
    @ApiOperation(value = "Validate duplication of abbv name for the company", nickname = "checkUniquePhrase", notes = "This API validate the available abbv name duplication for the company", response = Boolean.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {
            })
    }, tags={ "Phrase Uniqueness", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = Boolean.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/uniquePhrase",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.GET)
    ResponseEntity<Boolean> checkUniquePhrase(
    @NotNull @ApiParam(value = "The unique name of the abbv name for easy identification and query", required=true) @Valid @RequestParam(value = "abbvName", required = true) String abbvName) throws TurbineException;
}
