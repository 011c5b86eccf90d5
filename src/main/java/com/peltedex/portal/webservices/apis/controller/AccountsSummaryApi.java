package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.internal.api.accountsummary.model.AccountSummaryResponse;
import com.peltedex.internal.api.accountsummary.model.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;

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
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Contract for the accounts summary read. listdefXml is required and validated as non-null.
 * category and filterValues are optional and arrive as null when left out. The operation produces
 * application/json and declares no consumes, so the request Content-Type is not restricted.
 * Service failures surface as GTPException or TurbineException and are left to the caller's
 * exception handling. The documented statuses include 501, which the contract lists alongside the
 * usual 400, 401, 404 and 500 responses.
 */
@Validated
@Api(value = "accounts-summary", description = "the accounts-summary API")
@RequestMapping(value = "")
public interface AccountsSummaryApi {


    /**
     * GET /accounts-summary : Display Account Details, Balances By Category and Account Type
     * The API returns the Account Details, Balances based on listdef xml and allows to filter the accounts based on category and filter values.
     *
     * @param listdefXml Defines required listdef xml (required)
     * @param category Defines the categories of accounts and its account type details, like assets, liabilities (optional)
     * @param filterValues Defines values that need to be considered for filter (optional)
     * @return Successful response (status code 200)
     *         or Error (status code 400)
     *         or Unauthorized (status code 401)
     *         or Resource Not Found (status code 404)
     *         or Internal server error (status code 500)
     *         or Not Implemented (status code 501)
     */
    @ApiOperation(value = "Display Account Details, Balances By Category and Account Type", nickname = "getAccountSummaryDetails", notes = "This API returns the Account Details, Balances by account types and category.", response = AccountSummaryResponse.class, authorizations = {
        @Authorization(value = "Oauth2")
    }, tags={ "Accounts Summary", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = AccountSummaryResponse.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class),
        @ApiResponse(code = 501, message = "Not Implemented", response = ErrorResponse.class) })
    @RequestMapping(value = "/accounts-summary",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
     ResponseEntity<AccountSummaryResponse> getAccountSummaryDetails(@NotNull @ApiParam(value = "Defines required listdef xml", required = true) @Valid @RequestParam(value = "listdefXml", required = true) String listdefXml,@ApiParam(value = "Defines the categories of accounts and its account type details, like assets, liabilities") @Valid @RequestParam(value = "category", required = false) String category,@ApiParam(value = "Defines values that need to be considered for filter") @Valid @RequestParam(value = "filterValues", required = false) String filterValues) throws GTPException, TurbineException;

}
