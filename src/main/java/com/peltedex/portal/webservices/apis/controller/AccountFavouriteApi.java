package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.internal.api.favourite.model.Error;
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

@Validated
@Api(value = "add-favourite", description = "the add-favourite API")
@RequestMapping(value = "")
public interface AccountFavouriteApi {


    /**
     * POST /add-favourite/accountId/{accountId} : Add account id to user favourites
     * Add account id to user favourites  *
     *
     * @param accountId Account id which has to be added to favourite (required)
     * @return OK (status code 200)
     *         or Bad request (status code 400)
     *         or Unauthorized (status code 401)
     *         or Forbidden (status code 403)
     *         or Not found (status code 404)
     *         or Precondition Failed (status code 412)
     *         or Precondition Required (status code 428)
     *         or Internal Server Error (status code 500)
     */
    @ApiOperation(value = "Add account id to user favourites", nickname = "addAccountId", notes = "Add account id to user favourites", response = FavouritesResponse.class, authorizations = {
            @Authorization(value = "Oauth2")
    }, tags={ "Corporate Users" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = FavouritesResponse.class),
            @ApiResponse(code = 400, message = "Bad request", response = Error.class),
            @ApiResponse(code = 401, message = "Unauthorized", response = Error.class),
            @ApiResponse(code = 403, message = "Forbidden", response = Error.class),
            @ApiResponse(code = 404, message = "Not found", response = Error.class),
            @ApiResponse(code = 412, message = "Precondition Failed", response = Error.class),
            @ApiResponse(code = 428, message = "Precondition Required", response = Error.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = Error.class) })
    @RequestMapping(value = "/add-favourite/accountId/{accountId}",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.POST)
     ResponseEntity<FavouritesResponse> addAccountId(@Size(min = 1,max = 10) @ApiParam(value = "Account id which has to be add/deleted", required = true) @PathVariable("accountId") String accountId)  throws Exception;


    /**
     * DELETE /delete-favourite/accountId/{accountId} : Delete account id to user favourites
     * Delete account id to user favourites  *
     *
     * @param accountId Account id which has to removed from to favourite (required)
     * @return OK (status code 200)
     *         or Bad request (status code 400)
     *         or Unauthorized (status code 401)
     *         or Forbidden (status code 403)
     *         or Not found (status code 404)
     *         or Precondition Failed (status code 412)
     *         or Precondition Required (status code 428)
     *         or Internal Server Error (status code 500)
     */
    @ApiOperation(value = "Delete account id to user favourites", nickname = "deleteAccountId", notes = "Delete account id to user favourites", response = FavouritesResponse.class, authorizations = {
            @Authorization(value = "Oauth2")
    }, tags={ "Corporate Users" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "OK", response = FavouritesResponse.class),
            @ApiResponse(code = 400, message = "Bad request", response = Error.class),
            @ApiResponse(code = 401, message = "Unauthorized", response = Error.class),
            @ApiResponse(code = 403, message = "Forbidden", response = Error.class),
            @ApiResponse(code = 404, message = "Not found", response = Error.class),
            @ApiResponse(code = 412, message = "Precondition Failed", response = Error.class),
            @ApiResponse(code = 428, message = "Precondition Required", response = Error.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = Error.class) })
    @RequestMapping(value = "/delete-favourite/accountId/{accountId}",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.DELETE)
     ResponseEntity<FavouritesResponse> deleteAccountId(@Size(min = 1,max = 10) @ApiParam(value = "Account id which has to be add/deleted", required = true) @PathVariable("accountId") String accountId)  throws Exception;
}
