/*
 * Declares the GET route and its Swagger documentation for listing bank weekly holidays and
 * closing days. The list is scoped by product and sub-product, with optional bank, currency and
 * country. The class-level /v1 prefix and @Validated apply to every method here. As a result,
 * Spring method validation checks the constraint annotations on the parameters when the
 * implementing controller is called.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.model.payments.HolidayCalendarResponse;
import com.peltedex.openapi.model.validation.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * A webservice (API) to fetch the list of Bank holidays for a certain time period. This API will fetch the holidays configured in DB.
 */
@Validated
@Api(value = "bank-holiday-list", description = "the bank-holiday-list API")
@RequestMapping(value = "/v1")
public interface HolidayCalendarApi {

    /**
     * Full path is /v1/bank-holiday-list. productCode and subProductCode are required query
     * parameters, so a request missing either fails binding before the controller runs.
     * bankAbbvName is marked required in the docs but bound with required = false, so it may be
     * absent and then arrives as null. currency is capped at three characters: "USD" passes,
     * "USDX" fails validation. country is optional and has no constraint.
     */
    @ApiOperation(value = "Fetches list of Bank weekly holidays and closing days", nickname = "getHolidaysList", notes = "This API fetches the Bank holidays for certain time period which is configured in DB", response = HolidayCalendarResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Bank Holidays" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = HolidayCalendarResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/bank-holiday-list",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<HolidayCalendarResponse> getHolidaysList(@NotNull @ApiParam(value = "product code", required = true) @Valid @RequestParam(value = "productCode", required = true) String productCode, 
        @NotNull @ApiParam(value = "sub Product Code", required = true) @Valid @RequestParam(value = "subProductCode", required = true) String subProductCode, 
        @ApiParam(value = "Bank abbreviated name or the Bank Short Name", required = true) @Valid @RequestParam(value = "bankAbbvName", required = false) String bankAbbvName, 
        @Size(max=3)@ApiParam("The currency in which the calendar profile is set") @Valid @RequestParam(value = "currency", required = false) String currency, 
        @ApiParam("The country name") @Valid @RequestParam(value = "country", required = false) String country)throws TurbineException;

}
