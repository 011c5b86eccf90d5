package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.internal.api.accounttype.AccountTypeList;
import com.peltedex.internal.api.favourite.model.FavouritesResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The interface User account types api.
 */
@Validated
@Api(value = "account-type", description = "the fetch account types API")
@RequestMapping("")
public interface UserAccountTypesApi {

    /**
     * Fetch account types response entity.
     *
     * @param language   language parameter
     * @param screenType screenType parameter
     * @return the response entity
     * @throws Exception the exception
     */
    @ApiOperation(value = "Fetch user account types", nickname = "accountType", notes = "Fetch user account types", response = FavouritesResponse.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {
            })
    }, tags = {"Corporate Users"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = FavouritesResponse.class),
            @ApiResponse(code = 400, message = "Bad request", response = com.peltedex.internal.api.favourite.model.Error.class),
            @ApiResponse(code = 401, message = "Unauthorized", response = com.peltedex.internal.api.favourite.model.Error.class),
            @ApiResponse(code = 403, message = "Forbidden", response = com.peltedex.internal.api.favourite.model.Error.class),
            @ApiResponse(code = 404, message = "Not found", response = com.peltedex.internal.api.favourite.model.Error.class),
            @ApiResponse(code = 412, message = "Precondition Failed", response = com.peltedex.internal.api.favourite.model.Error.class),
            @ApiResponse(code = 428, message = "Precondition Required", response = com.peltedex.internal.api.favourite.model.Error.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = com.peltedex.internal.api.favourite.model.Error.class)})
    @RequestMapping(value = "/account-type/{language}",
            produces = {"application/json"},
            consumes = {"application/json"},
            method = RequestMethod.GET)
    ResponseEntity<AccountTypeList> fetchAccountTypes(@Size(min = 1, max = 10) @ApiParam(value = "language", required = true) @PathVariable("language") String language,
                                                      @ApiParam(value = "Filter account types based portal.properties") @RequestParam(value = "screenType", required = false) String screenType) throws Exception;

}
