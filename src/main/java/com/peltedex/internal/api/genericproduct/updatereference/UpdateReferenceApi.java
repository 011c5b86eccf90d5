/*
 * Declares the REST contract for updating a transaction's customer reference: a POST to
 * /update-reference/{referenceId} that takes and returns JSON, together with the Swagger metadata
 * that documents it. The Spring mappings sit on the interface, so an implementing controller
 * serves the route just by overriding updateReference and inheriting the parameter bindings and
 * validation annotations declared here.
 */
package com.peltedex.internal.api.genericproduct.updatereference;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.internal.api.genericproduct.updatereference.model.UpdateCustomerReference;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ErrorResponseForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The empty class-level mapping adds no path prefix, so the method's path is the whole route.
 */
@Api(value = "update-reference", description = "the update-reference API")
@RequestMapping(value = "")
public interface UpdateReferenceApi {
    

    @ApiOperation(value = "update transaction customer reference", nickname = "updateReference", notes = "", response = MessageResponseForRestAPI.class, authorizations = {
            @Authorization(value = "Oauth2", scopes={   }) }, tags={ "Update Customer Reference", })
	@ApiResponses(value = { 
	    @ApiResponse(code = 200, message = "Successful response", response = MessageResponseForRestAPI.class),
	    @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponseForRestAPI.class),
	    @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponseForRestAPI.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponseForRestAPI.class),
	    @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponseForRestAPI.class) })
    @RequestMapping(value = "/update-reference/{referenceId}",
            produces = { "application/json" }, 
            consumes = { "application/json" },
            method = RequestMethod.POST)
    ResponseEntity<MessageResponseForRestAPI> updateReference(
            @Size(max = 20) @ApiParam(value = "The unique identifier of a transaction", required = true) @PathVariable("referenceId") String referenceId,
            @ApiParam(value = "Allow corporate user to update customer reference of transaction",required=true) @Valid @RequestBody UpdateCustomerReference updateCustomerReferenceRequest,
            @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey)
            throws GTPException, JsonMappingException, JsonProcessingException, NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException;

}
