/*
 * Declares the REST contract for reading issued undertakings: four JSON GET endpoints under
 * /openapi/issued-undertaking. Two endpoints fetch one record by a path id, an event or a master
 * record. The other two list events or master records, narrowed by optional filters and paged by
 * limit and offset. Swagger annotations document each operation, its Oauth2 authorization and its
 * responses: 200 with the model, and error codes with ErrorResponse. The implementing controller
 * declares no mappings of its own, so these paths and HTTP methods are what route requests to it.
 */
package com.peltedex.openapi.api.issuedundertaking.l3;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMasterList;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Lists the operations under the issued-undertaking API in the generated docs; the per-operation
 * tags further split them into "Event Transactions" and "Master Transactions".
 */
@Api(value = "issued-undertaking", description = "the issued-undertaking API")
public interface IssuedUndertakingApi {

    /**
     * Looks up a single event by the eventId path segment, which declares a maximum of 20
     * characters. Unlike the list operations, this one documents 404 for an event that cannot be
     * found.
     */
    @ApiOperation(value = "View details for an event within an issued undertaking transaction", nickname = "viewIssuedUndertakingEventDetails", notes = "This API allows a corporate user to view the details of an event within an issued undertaking transaction record", response = IssuedUndertakingEvent.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
     }, tags={ "Event Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = IssuedUndertakingEvent.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/issued-undertaking/events/{eventId}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingEvent> viewIssuedUndertakingEventDetails(@Size(max=20)@ApiParam(value = "System Generated event id for the event within an undertaking transaction", required = true) @PathVariable("eventId") String eventId)
        throws GTPException;


    /**
     * Every parameter is optional and bound by request-parameter name. The declared string bounds
     * are 20 for refId, 35 for the name and entity filters, 16 for the two references and 3 for
     * currency. When limit or offset is absent, Spring substitutes 10 and 0, so GET
     * /openapi/issued-undertaking/events?currency=USD asks for up to 10 rows from the start. The
     * declared range for limit is 1 to 1000 and for offset is 0 to 999. No 404 is documented, so
     * an empty result is a normal response.
     */
    @ApiOperation(value = "View the list of events for issued undertaking transactions", nickname = "viewIssuedUndertakingEventTransactions", notes = "This API allows a corporate user to view the list of events for issued undertaking transactions", response = IssuedUndertakingEventList.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
     }, tags={ "Event Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = IssuedUndertakingEventList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/issued-undertaking/events",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingEventList> viewIssuedUndertakingEventTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the undertaking transaction"  )  @Valid @RequestParam(value = "refId", required = false)  String refId,@Size(max=35) @ApiParam(value = "The Entity id for the Applicant"  )  @Valid @RequestParam(value = "entity", required = false)  String entity,@Size(max=35) @ApiParam(value = "The Full Name of the Applicant"  )  @Valid @RequestParam(value = "applicant", required = false)  String applicant,@Size(max=16) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number"  )  @Valid @RequestParam(value = "bankReference", required = false)  String bankReference,@Size(max=16) @ApiParam(value = "The reference id assigned to the undertaking by the Applicant"  )  @Valid @RequestParam(value = "senderReference", required = false)  String senderReference,@Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary"  )  @Valid @RequestParam(value = "beneficiary", required = false)  String beneficiary,@Size(max=35) @ApiParam(value = "The Full Name of the Counter Beneficiary"  )  @Valid @RequestParam(value = "counterBeneficiary", required = false)  String counterBeneficiary,@Size(max=3) @ApiParam(value = "The currency used for the undertaking"  )  @Valid @RequestParam(value = "currency", required = false)  String currency,@Min(1L)@Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,  defaultValue="10")  @Valid @RequestParam(value = "limit", required = false, defaultValue="10")  Integer limit,@Min(0L)@Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." ,  defaultValue="0")  @Valid @RequestParam(value = "offset", required = false, defaultValue="0")  Integer offset)
        throws GTPException;


    /**
     * Fetches one master record by the id path segment, which declares a maximum of 20 characters;
     * 404 is documented for an unknown id.
     */
    @ApiOperation(value = "View the master details for an issue undertaking", nickname = "viewIssuedUndertakingMasterDetails", notes = "This API allows a corporate user to view the master details for an issued undertaking", response = IssuedUndertakingMaster.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
     }, tags={ "Master Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = IssuedUndertakingMaster.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/issued-undertaking/masters/{id}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingMaster> viewIssuedUndertakingMasterDetails(@Size(max=20)@ApiParam(value = "The unique transaction Id assigned to the undertaking by the system", required = true) @PathVariable("id") String id)
        throws GTPException;


    /**
     * Takes the same filters as the event list except refId, with the same bounds and the same
     * limit and offset defaults. Here currency comes before counterBeneficiary. Callers bind by
     * name, so the order does not affect them, but an implementing method must keep this exact
     * parameter order to override it.
     */
    @ApiOperation(value = "View master records of issued undertaking transactions", nickname = "viewIssuedUndertakingMasterTransactions", notes = "This API allows a corporate user to view the master records of issued undertaking transactions", response = IssuedUndertakingMasterList.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
     }, tags={ "Master Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = IssuedUndertakingMasterList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/issued-undertaking/masters",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingMasterList> viewIssuedUndertakingMasterTransactions(@Size(max=35) @ApiParam(value = "The Entity id for the Applicant"  )  @Valid @RequestParam(value = "entity", required = false)  String entity,@Size(max=35) @ApiParam(value = "The Full Name of the Applicant"  )  @Valid @RequestParam(value = "applicant", required = false)  String applicant,@Size(max=16) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number"  )  @Valid @RequestParam(value = "bankReference", required = false)  String bankReference,@Size(max=16) @ApiParam(value = "The reference id assigned to the undertaking by the Applicant"  )  @Valid @RequestParam(value = "senderReference", required = false)  String senderReference,@Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary"  )  @Valid @RequestParam(value = "beneficiary", required = false)  String beneficiary,@Size(max=3) @ApiParam(value = "The currency used for the undertaking"  )  @Valid @RequestParam(value = "currency", required = false)  String currency,@Size(max=35) @ApiParam(value = "The Full Name of the Counter Beneficiary"  )  @Valid @RequestParam(value = "counterBeneficiary", required = false)  String counterBeneficiary,@Min(1L)@Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,  defaultValue="10")  @Valid @RequestParam(value = "limit", required = false, defaultValue="10")  Integer limit,@Min(0L)@Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." ,  defaultValue="0")  @Valid @RequestParam(value = "offset", required = false, defaultValue="0")  Integer offset)
        throws GTPException;

}
