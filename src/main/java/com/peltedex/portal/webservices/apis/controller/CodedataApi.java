/*
 * Declares the GET /codedata contract, with its Swagger documentation and request mapping, for
 * fetching one code data record for the corporate of the authenticated user. The implementing
 * controller serves the path and media types declared here.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.CodeDataResponseDetails;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.io.IOException;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * An empty class-level mapping adds no prefix, so each path below is used exactly as written.
 */
@Api(value = "codedata", description = "the codedata API")
@RequestMapping("")
public interface CodedataApi {

    
    /**
     * Only CodeId is required here. ProductCode and SubProductCode are optional query parameters,
     * Language falls back to En when absent, and the Authorization header may be left out, so a
     * missing header does not by itself reject the request. The listed response codes are Swagger
     * documentation and do not change how errors are produced. The checked exceptions are declared
     * so an implementation can let them propagate to exception handlers.
     */
    @ApiOperation(value = "Enquire for code data from FCC for the corporate based on the authenticated user", nickname = "getcodedata", notes = "This API fetches the specific static configurations for the corporate of the authenticated user.", response = CodeDataResponseDetails.class, authorizations = {
        @Authorization(value = "ApiKeyAuth")
    }, tags={ "Code Data", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = CodeDataResponseDetails.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/codedata",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<CodeDataResponseDetails> getcodedata(@NotNull @ApiParam(value = "The unique code identifier of the code data record to be fetched", required = true) @Valid @RequestParam(value = "CodeId", required = true) String codeId
,@ApiParam(value = "The product code identifier for the code data record to be fetched") @Valid @RequestParam(value = "ProductCode", required = false) String productCode
,@ApiParam(value = "The sub product code identifier for the code data record to be fetched") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode
,@ApiParam(value = "The language for which the specific code data record is to be fetched", defaultValue = "En") @Valid @RequestParam(value = "Language", required = false, defaultValue="En") String language
,@ApiParam(value = "Access token to be passed as a header") @RequestHeader(value="Authorization", required=false) String authorization
) throws GTPException,IOException, TurbineException;

}
