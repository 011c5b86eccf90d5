/*
 * Declares the POST route and its Swagger documentation for an internal fund transfer between
 * accounts of the same corporate within the same financial institution. An implementing controller
 * inherits the route and the body binding and supplies only the handling.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.payments.TransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;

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

@Api(value = "internal-transfer", description = "the internal-transfer API")
public interface InternalTransferApi {

    @ApiOperation(value = "Internal fund transfers for the corporate", nickname = "submitInternalFundTransfer", notes = "This API allows to initiate a payment request from one of the corporate account to an another account of the same corporate within the same financial institution.", response = TransferResponse.class, tags={ "Payments Initiation",
     })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = TransferResponse.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/internal-transfer",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
	ResponseEntity<TransferResponse> submitInternalFundTransfer(
    		@ApiParam(value = "Own account fund transfer request within the same Financial Institution" ,required=true ) @Valid @RequestBody TransferRequest internalTransferRequest)
    		throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, InterfaceException;
}
