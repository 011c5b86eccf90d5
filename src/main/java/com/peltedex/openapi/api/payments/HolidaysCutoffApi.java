/*
 * Declares the POST route and its Swagger documentation for checking whether a payment date is a
 * valid business date and for returning the next business date, based on bank holidays and
 * cutoffs. Unlike HolidayCalendarApi, this interface declares no /v1 prefix and no @Validated.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.openapi.model.payments.HolidayAndCutoffRequest;
import com.peltedex.openapi.model.payments.HolidayAndCutoffResponse;
import com.peltedex.openapi.model.validation.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.io.IOException;
import java.text.ParseException;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "holidays-cutoff", description = "the holidays-cutoff API")
public interface HolidaysCutoffApi {

    @ApiOperation(value = "Non working days and cutoff validations", nickname = "getHolidaysAndCutoff", notes = "API to validate if the payment request date is a valid date or not and also provide the next business date based on banks holidays maintenance and defined cutoffs.", response = HolidayAndCutoffResponse.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Holidays and Cutoff" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = HolidayAndCutoffResponse.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/holidays-cutoff",
        produces = { "application/json" },
        method = RequestMethod.POST)
    ResponseEntity<HolidayAndCutoffResponse> getHolidaysAndCutoff(
    		@ApiParam("HolidayAndCutoffRequest") @Valid @RequestBody HolidayAndCutoffRequest cutoffRequest)
            throws TurbineException, JsonParseException, JsonMappingException, NumberFormatException, IOException, ParseException;

}
