package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.request.BusinessDayValidateRequest;
import com.oblatro.portal.webservices.apis.pojo.response.BusinessDayErrorResponse;
import com.oblatro.portal.webservices.apis.pojo.response.BusinessDayValidateResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The Interface ValidateBusinessDayApi.
 */
@Api(value = "validateBusinessDay", description = "the validateBusinessDay API")
@RequestMapping(value="")
public interface ValidateBusinessDayApi {

    /**
     * Returns business day information.
     *
     * @param businessDayValidate the business day validation request
     * @return the response entity
     * @throws GTPException 
     */
    @ApiOperation(value = "Return a Business Day Date Store", nickname = "returnBusinessDay", notes = "Return a Business Day Date Store", tags={ "Business Day Validation" },
    response = BusinessDayValidateResponse.class, authorizations = {
        @Authorization(value = "ApiKeyAuth")
    })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = BusinessDayValidateResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = BusinessDayErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = BusinessDayErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = BusinessDayErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = BusinessDayErrorResponse.class) })
    @PostMapping(value = "facility/validate/businessDate",
    produces = { "application/json" }, 
    consumes = "application/json")
    ResponseEntity<BusinessDayValidateResponse> returnBusinessDay(@ApiParam(value = "Paramters needed to validate the given date" ,required=true )  @Valid @RequestBody BusinessDayValidateRequest businessDayValidate) throws GTPException, Exception;

}
