/*
 * Declares the two REST endpoints of the audit module, with their Spring request mappings and
 * Swagger documentation: a GET on /audits/view that searches audit entries with paging and
 * optional filters, and a POST on /audits that records one audit entry. Spring MVC takes the
 * mapping and parameter annotations from this interface for the implementing controller,
 * AuditsApiController. Both operations expect JSON, return JSON and require the access token in a
 * request header. Absent query parameters arrive as null, except limit and offset, which default
 * to 10 and 0 before conversion to Integer.
 */
package com.peltedex.openapi.audits;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.openapi.model.audits.AuditList;
import com.peltedex.openapi.model.audits.AuditRequest;
import com.peltedex.openapi.model.audits.MessageResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * AuditsApi interface defines APIs to fetch the audit data and to submit an audit entry.
 *
 */
@Api(value = "audits", description = "the audits API")
public interface AuditsApi {

    /**
     * GET /audits/view : This API fetches the audits captured for the user.
     *
     * @param authorization access token (required)
     * @return Successful response (status code 200)
     * or Bad Request (status code 400)
     * or Resource not found (status code 404)
     * or Internal server error (status code 500)
     */
    @ApiOperation(value = "Enquire for audits for the particular user", nickname = "getAudits", notes = "This API fetches all the audits captured for the user in the application.", response = AuditList.class, authorizations = {
            @Authorization(value = "ApiKeyAuth")
    }, tags = {"Audits",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = AuditList.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
    @RequestMapping(value = "/audits/view", produces = {"application/json"}, consumes = {
            "application/json"}, method = RequestMethod.GET)
    ResponseEntity<AuditList> getAudits(@ApiParam(value = "Access token to be passed as a header", required = true) @RequestHeader(value = "Authorization", required = true) String authorization,
                                        @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10")
                                        @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
                                        @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0")
                                        @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
                                        @ApiParam(value = "Search for specific audit result. " +
                                                "SUCCESSFUL: General message for any action succesfully performed " +
                                                "TECHNICALFAILURE: Technical error while performing any action " +
                                                "SIGNAUTHORIZATION: User has authorisation to release the transaction " +
                                                "AWAITINGBANKCONFIRMATION: Awaiting back office conformation on the transaction status " +
                                                "CONTEXTFAILURE: If user does not have the rights to access the Product for transaction " +
                                                "SIGNFAILURE: User does not have authorization to release the transaction " +
                                                "MIXEDSIGNAUTHORIZATION: Successfull submission of multiple transactions " +
                                                "JURISDICTIONFAILURE: Security failures in case of Non PAB beneficiaries being transferred to PAB " +
                                                "PENDING: Pending transactions for approvals fetched from Webservices " +
                                                "SIGNUNAUTHENTICATED:  Authentication failure from Bank Admin screens " +
                                                "REAUTHENTICATIONFAILURE: Authentication failures during reauthentication " +
                                                "REAUTHENTICATIONSUCCESS: Authentication success during reauthentication " +
                                                "BUSINESSVALIDATIONERROR: Transactions submission failures due to a business use case scenario " +
                                                "FAILURE: Failures due to other reasons"
                                                , allowableValues = "SUCCESSFUL, TECHNICALFAILURE, SIGNAUTHORIZATION, AWAITINGBANKCONFIRMATION, CONTEXTFAILURE, SIGNFAILURE, MIXEDSIGNAUTHORIZATION, JURISDICTIONFAILURE, PENDING, SIGNUNAUTHENTICATED, REAUTHENTICATIONFAILURE, REAUTHENTICATIONSUCCESS, BUSINESSVALIDATIONERROR, BUSINESSERROR, INVALIDOLDPASSWORD, FAILURE")    @Valid @RequestParam(value = "result", required = false) String result,
                                        @ApiParam(value = "From date to which the audit to be fetched") @Valid @RequestParam(value = "fromDate", required = false) String fromDate,
                                        @ApiParam(value = "To date to which the audit to be fetched") @Valid @RequestParam(value = "toDate", required = false) String toDate,
                                        @ApiParam(value = "The product for which the audit has to be fetched") @Valid @RequestParam(value = "product", required = false) String product,
                                        @ApiParam(value = "The user for which the audit has to be fetched") @Valid @RequestParam(value = "user", required = false) String user,
                                        @ApiParam(value = "Primary Identifier for the audit action to be fetched") @Valid @RequestParam(value = "primaryIdentifier", required = false) String primaryIdentifier,
                                        @ApiParam(value = "Secondary Identifier for the audit action to be fetched") @Valid @RequestParam(value = "secondaryIdentifier", required = false) String secondaryIdentifier) throws TurbineException, Exception;

    @ApiOperation(value = "Create a new audit entry for the user action captured", nickname = "submitauditApplicationjson", notes = "This API creates an audit entry for the user action performed.", response = MessageResponse.class, authorizations = {
            @Authorization(value = "ApiKeyAuth")
    }, tags = {"Audits",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = MessageResponse.class),
            @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
    @RequestMapping(value = "/audits", produces = {"application/json"}, consumes = {
            "application/json"}, method = RequestMethod.POST)
    ResponseEntity<MessageResponse> submitauditApplicationjson(
            @ApiParam(value = "Allow corporate user to send an audit entry of the action performed in the application", required = true) @Valid @RequestBody AuditRequest auditRequest,
            @ApiParam(value = "Access token to be passed as a header", required = true) @RequestHeader(value = "authorization", required = true) String authorization,
            BindingResult bindingResult
    ) throws TurbineException, Exception;

}
