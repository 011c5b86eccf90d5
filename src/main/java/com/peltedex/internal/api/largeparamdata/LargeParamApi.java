/*
 * Declares the HTTP contract for reading large-parameter data. It is a single GET on /large-param
 * that takes a required parameter id and up to twenty optional key values as query parameters, and
 * it answers with a LargeParamValue as JSON. The Swagger annotations describe the operation, its
 * OAuth2 authorization and its error bodies. The Spring mapping annotations on the same method fix
 * the path, the media types and the query parameter names. The controller in this package
 * implements the interface and repeats every parameter annotation, so a change to a parameter here
 * has to be made there as well.
 */
package com.peltedex.internal.api.largeparamdata;

import com.peltedex.internal.api.largeparamdata.model.LargeParamValue;
import com.peltedex.openapi.model.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The class-level mapping is empty, so there is no path prefix and the operation is served at
 * /large-param itself.
 */
@Api(value = "large-param", description = "the large-param API")
@RequestMapping(value = "")
public interface LargeParamApi {
    /**
     * Query names carry an underscore (key_1 to key_20) while the Java parameters do not, so
     * clients must send key_1, not key1. Only parmId is required, and it is declared with a limit
     * of four characters. key_9 and key_10 allow up to 64 characters and every other key up to 35.
     * The 200 response carries a LargeParamValue, and each documented failure from 400 to 500 is
     * described with an ErrorResponse body. GTPException is the checked failure the method
     * declares.
     */
    @ApiOperation(value = "Large Param data details", nickname = "getLargeParamData", notes = "Large param data details", response = LargeParamValue.class, authorizations = {
        @Authorization(value = "Oauth2")    }, tags={ "Large Param Data" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "OK", response = LargeParamValue.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 403, message = "Forbidden", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponse.class) })
    @RequestMapping(value = "/large-param"       ,
        produces = { "application/json" },
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<LargeParamValue> getLargeParamData(
    		@NotNull @Size(max = 4) @ApiParam(value = "The unique param id to fetch the data such as 'P306','P940','P802'", required = true) @Valid @RequestParam(value = "parmId", required = true)  String parmId, 
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_1", required = false)  String key1, 
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_2", required = false)  String key2,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_3", required = false)  String key3,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_4", required = false)  String key4,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_5", required = false)  String key5, 
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_6", required = false)  String key6, 
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_7", required = false)  String key7, 
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_8", required = false)  String key8,
    		@Size(max = 64) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_9", required = false)  String key9, 
    		@Size(max = 64) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_10", required = false)  String key10,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_11", required = false)  String key11, 
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_12", required = false)  String key12,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_13", required = false)  String key13,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_14", required = false)  String key14,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_15", required = false)  String key15,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_16", required = false)  String key16,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_17", required = false)  String key17,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_18", required = false)  String key18,
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_19", required = false)  String key19, 
    		@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_20", required = false)  String key20
    		)throws GTPException;
}
