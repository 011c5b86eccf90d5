/*
 * Declares the single POST /term-deposits-transactions endpoint, which creates a term deposit
 * transaction from a required, bean-validated JSON body. Its error responses reference
 * ErrorResponse from the general model package, not the validation package used by
 * TermDepositsApi. A success is documented as 200 with a MessageResponse.
 */
package com.peltedex.openapi.api.termdeposit;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.termdeposit.MessageResponse;
import com.peltedex.openapi.model.termdeposit.TermDepositTransaction;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "term-deposits-transactions", description = "the term-deposits-transactions API")
public interface TermDepositsTransactionsApi {

    /**
     * The trailing comma in the tags array adds no extra tag. The throws clause ends in Exception,
     * so implementations may throw any checked exception.
     */
    @ApiOperation(value = "Create a term deposit transaction", nickname = "submitTermDeposit", notes = "This API allows a corporate user to create a term deposit transaction to the bank", response = MessageResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Term Deposits", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = MessageResponse.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/term-deposits-transactions",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<MessageResponse> submitTermDeposit(@ApiParam(value = "Create a term deposit transaction" ,required=true )  @Valid @RequestBody TermDepositTransaction termDepositTransaction) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

}
