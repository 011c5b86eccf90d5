/*
 * Declares GET /genericWidget, which takes a required widgetName query parameter and returns a
 * GenericWidgetResponse; its documentation describes it as rendering arbitrary HTML. The method
 * declares no checked exceptions, so an implementation cannot throw any. Error responses are
 * documented with ErrorResponse from the exceptions package.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.oblatro.portal.webservices.apis.pojo.response.GenericWidgetResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The class-level mapping has an empty value, so the endpoint is served at /genericWidget from the
 * root.
 */
@Api(value = "genericWidget", description = "the genericWidget API")
@RequestMapping(value = "")
public interface GenericWidgetApi {

    @ApiOperation(value = "To render any html", nickname = "getContent", notes = "To render any html", response = GenericWidgetResponse.class, authorizations = {
            @Authorization(value = "ApiKeyAuth")
    }, tags = {"Generic Widget",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = GenericWidgetResponse.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
    @RequestMapping(value = "/genericWidget", produces = {
            "application/json"
    }, consumes = {
            "application/json"
    }, method = RequestMethod.GET)
    ResponseEntity<GenericWidgetResponse> getContent(
            @NotNull @ApiParam(value = "Widget Name", required = true) @Valid @RequestParam(value = "widgetName", required = true) String widgetName);

}
