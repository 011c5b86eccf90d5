/*
 * Declares the GET /bank-date-time endpoint as an interface carrying the Spring mapping and
 * Swagger documentation, so the implementing controller supplies only the method body that returns
 * a BankDateAndTime as JSON.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.corporateprofile.BankDateAndTime;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Manages  bank date and time 
 * 
 *
 */
@Api(value = "bank-date-and-time", description = "the bank-date-and-time API")
public interface BankDateAndTimeApi {

    /**
     * The response list only documents outcomes for the generated API spec; the status actually
     * sent depends on the implementation and on exception handling. The operation takes no
     * parameters, so the implementation must derive the bank from the logged-in user's run data.
     */
    @ApiOperation(value = "Bank Date and Time Info", nickname = "getBankDateTimeInfo", notes = "Bank Date and Time Info", response = BankDateAndTime.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Corporates Profile", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = BankDateAndTime.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/bank-date-time",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<BankDateAndTime> getBankInfo() throws Exception;

}
