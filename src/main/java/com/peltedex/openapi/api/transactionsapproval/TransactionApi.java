package com.peltedex.openapi.api.transactionsapproval;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValues;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiReject;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiSubmit;
import com.peltedex.openapi.model.transactionsapproval.SubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.TransactionApprovalWithReauthKey;
import com.peltedex.openapi.model.transactionsapproval.TransactionRejection;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.security.NoSuchAlgorithmException;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Request contract for approving and rejecting pending transactions. The annotations here carry
 * the routing, the request body binding and the Swagger documentation, so changing a path or HTTP
 * method here changes what clients must call.
 */
@Api(value = "transaction", description = "the transaction API")
@Service("transactionApiController")
public interface TransactionApi {

    /**
     * Transaction Approval for a pending transaction
     * Transaction Approval by the authorizer for a pending transaction
     * 
     * @param transactionId The unique identifier of a transaction (required)
     * @param reauthResponseValues The approve Comments to be provided for approve a transaction back to the authorizer  (optional)
     * @return SubmissionResponse, in case of success a SubmissionResponse with information about the request, in case of an error, it will be an ErrorResponse
     * @throws DataBackendException DataBackendException
     * @throws UnknownEntityException UnknownEntityException
     * @throws GTPException GTPException
     * @throws Exception Exception
     */
    @ApiOperation(value = "Transaction Approval for a pending transaction", nickname = "approveTransaction", notes = "Transaction Approval by the authorizer for a pending transaction", response = SubmissionResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {
        })
    }, tags={ "Transactions Approval", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Successful response", response = SubmissionResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = {"/transactions/{transactionId}/approve","/transaction/{transactionId}/approve"},
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<SubmissionResponse> approveTransaction(@Size(max=20) @ApiParam(value = "The unique identifier of a transaction",required=true) @PathVariable("transactionId") String transactionId
,@ApiParam(value = "The approve Comments to be provided for approve a transaction back to the authorizer " ) @Valid @RequestBody ReauthResponseValues reauthResponseValues) throws DataBackendException, UnknownEntityException, GTPException, Exception;


    /**
     * Transaction reject for a pending transaction
     * Transaction rejection by the authorizer for a pending transaction.
     * 
     * @param transactionId The unique identifier of a transaction (required)
     * @param transactionRejection The Rejection Comments to be provided for rejecting a transaction back to the authorizer  (required)
     * @return SubmissionResponse, in case of success a SubmissionResponse with information about the request, in case of an error, it will be an ErrorResponse
     * @throws DataBackendException DataBackendException
     * @throws UnknownEntityException UnknownEntityException
     * @throws CompanyNotFoundException CompanyNotFoundException
     * @throws GTPException GTPException
     * @throws TurbineException TurbineException
     * @throws Exception Exception
     */
    @ApiOperation(value = "Transaction reject for a pending transaction", nickname = "rejectTransaction", notes = "Transaction rejection by the authorizer for a pending transaction.", response = SubmissionResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {
        })
    }, tags={ "Transactions Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = SubmissionResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) 
        })
    @RequestMapping(value = {"/transactions/{transactionId}/reject","/transaction/{transactionId}/reject"},
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<SubmissionResponse> rejectTransaction(@Size(max=20) @ApiParam(value = "The unique identifier of a transaction",required=true) @PathVariable("transactionId") String transactionId
, @ApiParam(value = "The Rejection Comments to be provided for rejecting a transaction back to the authorizer " ,required=true )  @Valid @RequestBody TransactionRejection transactionRejection) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, Exception;


    /**
     * Transaction Approval for a pending transaction
     * Transaction Approval by the authorizer for a pending transaction
     * 
     * @param transactionId The unique identifier of a transaction (required)
     * @param transactionApprovalWithReauthKey Payment request body (required)
     * @return SubmissionResponse, in case of success a SubmissionResponse with information about the request, in case of an error, it will be an ErrorResponse
     */
    @ApiOperation(value = "Transaction Approval for a pending transaction", nickname = "postTransactionTransactionIdApproveWithRekey", notes = "Transaction Approval by the authorizer for a pending transaction", response = SubmissionResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {
        })
    }, tags={ "Transactions Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = SubmissionResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class),
        @ApiResponse(code = 501, message = "Not Implemented", response = ErrorResponse.class) })
    @RequestMapping(value = "/transactions/{transactionId}/approve-with-rekey",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<SubmissionResponse> postTransactionTransactionIdApproveWithRekey(@Size(max=20) @ApiParam(value = "The unique identifier of a transaction",required=true) @PathVariable("transactionId") String transactionId
, @ApiParam(value = "Payment request body" ,required=true )  @Valid @RequestBody TransactionApprovalWithReauthKey transactionApprovalWithReauthKey);


    /**
     * Batch Transaction Approval for a pending transaction
     * Batch Transaction Approval by the authorizer for a pending transaction
     * 
     * @param reauthResponseValuesMultiSubmit Allow corporate user to send reauthentication mode value (required)
     * @return MultiTransactionSubmissionResponse, in case of success a MultiTransactionSubmissionResponse with information about the request, in case of an error, it will be an ErrorResponse
     * @throws GTPBusinessValidationException GTPBusinessValidationException
     * @throws GTPException GTPException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    @ApiOperation(value = "Batch Transaction Approval for a pending transaction", nickname = "approveMultipleTransaction", notes = "Batch Transaction Approval by the authorizer for a pending transaction", response = MultiTransactionSubmissionResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {
        })
    }, tags={ "Transactions Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = MultiTransactionSubmissionResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)
        })
    @RequestMapping(value = "/transaction/batch-transaction/approve",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<MultiTransactionSubmissionResponse> approveMultipleTransaction(@ApiParam(value = "Allow corporate user to send reauthentication mode value" ,required=true )  @Valid @RequestBody ReauthResponseValuesMultiSubmit reauthResponseValuesMultiSubmit) throws GTPBusinessValidationException, GTPException, NoSuchAlgorithmException;


    /**
     * Batch Transaction Rejection for a pending transaction
     * Batch Transaction Rejection by the authorizer for a pending transaction
     * 
     * @param reauthResponseValuesMultiReject Allow corporate user to send reauthentication mode value (required)
     * @return MultiTransactionSubmissionResponse, in case of success a MultiTransactionSubmissionResponse with information about the request, in case of an error, it will be an ErrorResponse
     * @throws GTPBusinessValidationException GTPBusinessValidationException
     * @throws GTPException GTPException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    @ApiOperation(value = "Batch Transaction Rejection for a pending transaction", nickname = "rejectMultipleTransaction", notes = "Batch Transaction Rejection by the authorizer for a pending transaction", response = MultiTransactionSubmissionResponse.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {
        })
    }, tags={ "Transactions Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = MultiTransactionSubmissionResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) 
        })
    @RequestMapping(value = "/transaction/batch-transaction/reject",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<MultiTransactionSubmissionResponse> rejectMultipleTransaction(@ApiParam(value = "Allow corporate user to send reauthentication mode value" ,required=true )  @Valid @RequestBody ReauthResponseValuesMultiReject reauthResponseValuesMultiReject) throws GTPBusinessValidationException, GTPException, NoSuchAlgorithmException;

}
