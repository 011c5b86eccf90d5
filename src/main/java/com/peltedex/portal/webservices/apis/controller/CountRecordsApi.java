/*
 * Declares the Spring MVC mapping and Swagger documentation for a GET endpoint at /countRecords
 * that reports how many records a named ListDef yields for the authenticated user's corporate.
 * Spring reads the mapping, parameter binding and documented responses from this interface, so an
 * implementing controller gets them without repeating them. The "Name" query parameter is
 * required, so a request without it is rejected before any implementation runs. The
 * "Authorization" header is optional at binding time, which leaves authentication to the
 * implementation.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.CountRecordsResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.io.IOException;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The class-level mapping has an empty value, so it adds no prefix and the endpoint is served at
 * /countRecords from the application root.
 */
@Api(value = "countRecords", description = "the countRecords API")
@RequestMapping(value = "")
public interface CountRecordsApi {

    /**
     * The query parameter is bound by its exact name "Name", with a capital N. The endpoint is
     * documented with 200, 400, 404 and 500 responses, and error bodies use ErrorResponse from the
     * exception package.
     */
    @ApiOperation(value = "Get the total count of the records based on ListDef for the authenticated user.",
            nickname = "getCountOfRecords", notes = "This API fetches the total count of records based on ListDef " +
            "for the corporate of the authenticated user.", response = CountRecordsResponse.class,
            authorizations = {
                    @Authorization(value = "ApiKeyAuth")
            }, tags = {
            "ListDef Total Count",
    })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = CountRecordsResponse.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
    @RequestMapping(value = "/countRecords",
            produces = {"application/json"},
            consumes = {"application/json"},
            method = RequestMethod.GET)
    ResponseEntity<CountRecordsResponse> getCountOfRecords(
            @NotNull @ApiParam(value = "The unique name of the ListDef based on which records are being fetched",
                    required = true) @Valid @RequestParam(value = "Name", required = true) String name,
            @ApiParam(value = "Access token to be passed as a header") @RequestHeader(value = "Authorization",
                    required = false) String authorization)
            throws IOException, TurbineException;

}
