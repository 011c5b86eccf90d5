/*
 * Declares three POST endpoints that report which reauthentication mode applies before
 * transactions are submitted. One handles a single transaction, one a batch of transactions, and
 * one beneficiary batches whose operation comes from the URL. Each takes a JSON body validated
 * with @Valid and returns a ResponseEntity. Implementations decide the mode; the Swagger
 * annotations document the operations, the Oauth2 authorization and the ErrorResponse bodies for
 * 400, 401 and 500. Both batch variants share the GetReauthenticationTypeMultiSubmit request and
 * ReauthenticationTypeMultiSubmissionResponse types.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.openapi.model.reauthenticationtype.GetReauthenticationTypeMultiSubmit;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeMultiSubmissionResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeRequest;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.security.NoSuchAlgorithmException;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level "/" mapping prefixes each method path. For example, "/" joined with
 * "/reauthentication-type/multi-transaction" resolves to /reauthentication-type/multi-transaction.
 */
@Api(value = "reauthentication-type", description = "the reauthentication-type API")
@RequestMapping(value = "/")
/**
 * @tags Reauthentication
 */
public interface ReauthenticationTypeApi {

    
    /**
     * Single-transaction lookup with a ReauthenticationTypeRequest body. Because the throws clause
     * also lists Exception, any checked exception may leave an implementation; GTPException,
     * JsonProcessingException and NoSuchAlgorithmException are listed alongside it only as more
     * specific names.
     */
    @ApiOperation(value = "Get the type of reauthentication which needs to be used for submission of a transaction", nickname = "getReauthenticationType", notes = "This API allows a corporate user to fetch the reauthentication mode applicable for a transaction before being submitted", response = ReauthenticationTypeResponse.class, authorizations = {
        @Authorization(value = "Oauth2")
    }, tags={ "Reauthentication", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReauthenticationTypeResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/reauthentication-type",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<ReauthenticationTypeResponse> getReauthenticationType(@ApiParam(value = "Reauthentication type request" ,required=true )  @Valid @RequestBody ReauthenticationTypeRequest reauthenticationTypeRequest) throws GTPException, JsonProcessingException, NoSuchAlgorithmException, Exception;


    /**
     * Batch lookup for submitting or authorizing several transactions at once. It takes a
     * GetReauthenticationTypeMultiSubmit body, the same request type the beneficiary endpoint
     * below reuses.
     */
    @ApiOperation(value = "Get the type of reauthentication which needs to be used for batch submission of a transaction", nickname = "getReauthenticationTypeMultiSubmit", notes = "This API allows a corporate user to fetch the reauthentication mode applicable for a batch submission or auhtorization of transaction", response = ReauthenticationTypeMultiSubmissionResponse.class, authorizations = {
        @Authorization(value = "Oauth2")
    }, tags={ "Reauthentication", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReauthenticationTypeMultiSubmissionResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/reauthentication-type/multi-transaction",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<ReauthenticationTypeMultiSubmissionResponse> getReauthenticationTypeMultiSubmit(@ApiParam(value = "Reauthentication type request for submission of multiple transaction" ,required=true )  @Valid @RequestBody GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest) throws GTPException, NoSuchAlgorithmException,Exception;
    
    
    
    
    /**
     * The {operation} segment binds to a plain String. Its documented values are approve, return,
     * reject and cancel, but this signature does not restrict them, so any other value also
     * reaches the implementation. The body is validated exactly as for the batch endpoint above.
     */
    @ApiOperation(value = "Get the type of reauthentication which needs to be used for batch submission of a transaction", nickname = "getReauthenticationTypeMultiSubmit", notes = "This API allows a corporate user to fetch the reauthentication mode applicable for a batch submission or auhtorization of transaction", response = ReauthenticationTypeMultiSubmissionResponse.class, authorizations = {
        @Authorization(value = "Oauth2")
    }, tags={ "Reauthentication", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReauthenticationTypeMultiSubmissionResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/reauthentication-type/multi-benetransaction/{operation}",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<ReauthenticationTypeMultiSubmissionResponse> getReauthenticationTypeMultiBeneSubmit(
    		@ApiParam(value = "Unique operation value approve/return/reject/cancel for beneficiary.", required = true)
    		@PathVariable("operation") String operation,
    		@ApiParam(value = "Reauthentication type request for submission of multiple transaction" ,required=true )
    		@Valid @RequestBody GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest) throws GTPException, NoSuchAlgorithmException,Exception;

}
