/*
 * Declares the GET /currencyDecimals endpoint, which returns each currency with its number of
 * decimal places as JSON and documents its success and error responses for Swagger.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.staticdata.CurrencyList;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.CurrencyDecimalList;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * There is no class-level mapping, so the endpoint path is taken from the root exactly as written
 * on the method.
 */
@Api
public interface CurrencyDecimalApi {
    
    
    /**
     * The endpoint takes no parameters and declares no consumes type, so requests are not filtered
     * by Content-Type. Documented errors are 400, 401, 404 and 500.
     */
    @ApiOperation(value = "List of all currencies and their decimal numbers", nickname = "getCurrencyDecimals",
            notes = "This API fetches list of all currencies with their decimal points",
            response = CurrencyList.class, tags = { "Static Data" })
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "Successful response", response = CurrencyList.class),
            @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
            @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @GetMapping(value = "/currencyDecimals",
        produces = { "application/json" })
    ResponseEntity<CurrencyDecimalList> getCurrencyDecimals();
    

}
