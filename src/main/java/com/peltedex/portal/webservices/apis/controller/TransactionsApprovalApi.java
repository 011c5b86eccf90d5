package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.request.SubmissionRequest;
import com.peltedex.portal.webservices.apis.pojo.response.SubmissionResponse;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The interface Transactions approval api.
 */
@Api(value = "transactions", description = "the transactions API")
@RequestMapping("")
public interface TransactionsApprovalApi {

    /**
     * Api allows corporate user to request batch transaction approval.
     * The business functionality of Transaction Approvals API enables a corporate user to approve a transaction or reject a transaction
     * @param submissionRequest Transaction Identifier object whose details are to be uploaded.
     * @return ResponseEntity object
     * @throws GTPBusinessValidationException the gtpbusiness validation exception
     */
    @ApiOperation(value = "API allows a corporate user to approve or reject multiple transactions pending for approval.", nickname = "batchTransactionApproval", notes = "The Transaction Approvals API allows the corporate user to approve or reject a transaction " +
            "pending for approval for the authenticated user.", response = SubmissionResponse.class, authorizations = {
            @Authorization(value = "ApiKeyAuth")
    }, tags={ "transactions approval" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = SubmissionResponse.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/transactions/batch-approvals",
            produces = { "application/json" },
            consumes = { "application/json" },
            method = RequestMethod.PUT)
    ResponseEntity<SubmissionResponse> batchTransactionApproval(@ApiParam(value = "Allows a corporate user to submit multiple transactions pending for approval" ,required=true )  @Valid @RequestBody SubmissionRequest submissionRequest) throws GTPBusinessValidationException;

}
