/*
 * Declares the Spring MVC route and Swagger documentation for submitting a domestic fund transfer.
 * An implementing controller inherits the route, the media type and the body binding, and supplies
 * only the handling logic.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.payments.DomesticTransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This API allows to initiate a payment request from one of the corporate account to an another account of the same/different corporate outside the same financial institution.
 */
@Api(value = "domestic-transfer", description = "the domestic-transfer API")
public interface DomesticTransferApi {

    @ApiOperation(value = "Domestic fund transfers for the corporate", nickname = "submitDomesticFundTransfer", notes = "This API allows to initiate a payment request from one of the corporate account to an another account of the same/different corporate outside the same financial institution", response = TransferResponse.class, tags={ "Payments Initiation" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = TransferResponse.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/domestic-transfer",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
	ResponseEntity<TransferResponse> submitDomesticFundTransfer(
			@ApiParam("Own/Third party account fund transfer request outside the financial institution") @Valid @RequestBody DomesticTransferRequest domesticTransferRequest)
			throws GTPException, UnknownEntityException, DataBackendException, TurbineException;
}
