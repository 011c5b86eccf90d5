/*
 * Declares, as an interface, a paged GET endpoint that returns the accounts of one entity. Swagger
 * annotations describe the operation, its OAuth2 authorization and its possible error bodies. An
 * implementing Spring controller inherits the request mapping and parameter bindings from here and
 * supplies the logic.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.internal.api.entityaccounts.model.AccountResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Validated marks the type for Spring method validation, which is what lets the Size constraint on
 * the plain entityId path variable be checked. The empty class-level mapping leaves the method's
 * path as the full path.
 */
@Validated
@Api(value = "getEntitiyAccounts", description = "the getEntitiyAccounts API")
@RequestMapping("")
public interface GetEntitiyAccountsApi {

    /**
     * entityId must be 1 to 25 characters long. limit and offset default to 10 and 0 when omitted,
     * and by the documented meaning, offset=20 with limit=10 asks for rows 21 to 30. The listed
     * response codes are documentation only and are not enforced by these annotations, and the
     * method may throw any exception.
     */
    @ApiOperation(value = "get all Accounts for Entity Id", nickname = "getAccounts", notes = "get all Accounts for Entity Id", response = AccountResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Corporate Users" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "OK", response = AccountResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = com.peltedex.internal.api.entityaccounts.model.Error.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = com.peltedex.internal.api.entityaccounts.model.Error.class),
        @ApiResponse(code = 403, message = "Forbidden", response = com.peltedex.internal.api.entityaccounts.model.Error.class),
        @ApiResponse(code = 404, message = "Not found", response = com.peltedex.internal.api.entityaccounts.model.Error.class),
        @ApiResponse(code = 412, message = "Precondition Failed", response = com.peltedex.internal.api.entityaccounts.model.Error.class),
        @ApiResponse(code = 428, message = "Precondition Required", response = com.peltedex.internal.api.entityaccounts.model.Error.class),
        @ApiResponse(code = 500, message = "Internal Server Error", response = com.peltedex.internal.api.entityaccounts.model.Error.class) })
    @RequestMapping(value = "/get-entity-accounts/{entityId}",
        produces = "application/json", 
        consumes = "application/json",
        method = RequestMethod.GET)
    ResponseEntity<AccountResponse> getAccounts( @Size(min=1,max=25) @ApiParam(value = "Accounts for entityId to be fetched",required=true) @PathVariable("entityId") String entityId,  @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." , defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,  @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." , defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset,  @ApiParam(value = "Additional Parmaters required for loading user accounts") @Valid @RequestParam(value = "accountParameters", required = false) String accountParameters)
        throws Exception;
        
    
}
