/*
 * Declares GET /fccHelp/{key}, which returns the online help content for the screen named by a
 * path key, with the key limited to 25 characters by @Size. Error bodies use ErrorResponse from
 * the exceptions package, and the method may throw the checked GTPException.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.FCCHelpResponse;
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

/**
 * The class-level mapping has an empty value, so the path below is used from the root.
 */
@Api(value = "fccHelp", description = "the fccHelp API")
@RequestMapping(value = "")
public interface FccHelpApi {

    /**
     * The key is taken from the path segment. The mapping also declares consumes =
     * application/json even though it is a GET, so requests are filtered on a JSON Content-Type.
     */
    @ApiOperation(value = "API allows a retrieve fcc online help contents",
            nickname = "getHelpContent", notes = "The allows a authenticated corporate user to retrieve " +
            "help contents of a screen for.", response = FCCHelpResponse.class, authorizations = {
            @Authorization(value = "ApiKeyAuth")
    }, tags = {
            "FCC Online Help"
    })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = FCCHelpResponse.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)
    })
    @RequestMapping(value = "/fccHelp/{key}",
            produces = {"application/json"},
            consumes = {"application/json"},
            method = RequestMethod.GET)
    ResponseEntity<FCCHelpResponse> getHelpSection(
            @ApiParam(value = "identifier to fetch help contents of a screen.", required = true)
            @PathVariable("key") @Size(max = 25) String key)
            throws GTPException;

}
