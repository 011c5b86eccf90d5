/*
 * Declares two GET endpoints that return BankDetails as JSON. /bank-details serves the caller's
 * own bank, and /bank-details/{bankName} serves a bank chosen by short name. The interface holds
 * the Spring mappings and Swagger documentation, and the controller supplies the bodies.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.corporateprofile.BankDetails;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Manages Bank  Details
 * 
 *
 */
@Api(value = "bank-details", description = "the bank-details API")
public interface BankDetailsApi {

    /**
     * No-argument overload; with no path value, the implementation takes the bank from the
     * logged-in user.
     */
    @ApiOperation(value = "Bank Info", nickname = "getBankInfo", notes = "Bank Info", response = BankDetails.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Corporates Profile", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = BankDetails.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/bank-details",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<BankDetails> getBankInfo() throws Exception;


    /**
     * Shares the nickname "getBankInfo" with the operation above; Java tells the two apart by the
     * extra String parameter, and Spring tells them apart by the path. bankName is the required
     * last path segment.
     */
    @ApiOperation(value = "Bank Info", nickname = "getBankInfo", notes = "Bank Info", response = BankDetails.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Corporates Profile", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = BankDetails.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/bank-details/{bankName}",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<BankDetails> getBankInfo(@ApiParam(value = "Bank Name",required=true ) @PathVariable("bankName") String bankName) throws Exception;

}
