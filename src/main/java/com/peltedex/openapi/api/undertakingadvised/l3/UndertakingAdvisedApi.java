/*
 * Declares four read-only GET endpoints under /openapi/undertaking-advised for received
 * undertakings, split into event records and master records. Each kind has a single-record lookup
 * by path id and a filtered, paged list driven by query parameters. Spring MVC takes the route,
 * the parameter binding and the JSON media types from these annotations. The Swagger annotations
 * describe the same operations, their OAuth2 authorization and their documented outcomes for the
 * generated API documentation. Every method returns its model inside a ResponseEntity and may
 * throw GTPException, so an implementing class supplies only the behaviour.
 */
package com.peltedex.openapi.api.undertakingadvised.l3;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMasterList;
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
 * The value groups these operations under the undertaking-advised name in the Swagger
 * documentation; it plays no part in request routing.
 */
@Api(value = "undertaking-advised", description = "the undertaking-advised API")
public interface UndertakingAdvisedApi {


    /**
     * Single event lookup. The eventId path segment binds to the parameter and is declared at most
     * 20 characters. Response 404 is listed here because an id may match no event; the list
     * operations list only 200, 400, 401 and 500.
     */
    @ApiOperation(value = "View details for an event within an received undertaking transaction", nickname = "viewReceivedUndertakingEventDetails", notes = "This API allows a corporate user to view the details of an event within a received undertaking transaction record", response = ReceivedUndertakingEvent.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Event Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingEvent.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/undertaking-advised/events/{eventId}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingEvent> viewReceivedUndertakingEventDetails(@Size(max=20) @ApiParam(value = "System Generated event id for the event within an undertaking transaction",required=true) @PathVariable("eventId") String eventId)
			throws GTPException;


    /**
     * Event list. All six text filters are optional and bind by query parameter name, so their
     * order in the signature does not matter to HTTP clients. limit defaults to 10 and is declared
     * between 1 and 1000; offset defaults to 0 and is declared between 0 and 999. For example,
     * ?limit=25&offset=50 asks for up to 25 rows after skipping the first 50. currency is capped
     * at 3 characters, refId at 20 and the other filters at 35.
     */
    @ApiOperation(value = "View the list of events for received undertaking transactions", nickname = "viewReceivedUndertakingEventTransactions", notes = "This API allows a corporate user to view the list of events for received undertaking transactions", response = ReceivedUndertakingEventList.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Event Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingEventList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/undertaking-advised/events",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingEventList> viewReceivedUndertakingEventTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId,@Size(max=35) @ApiParam(value = "The Entity id for the Beneficiary") @Valid @RequestParam(value = "entity", required = false) String entity,@Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,@Size(max=35) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,@Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,@Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency,@Min(1L)@Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.",defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@Min(0)@Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.",defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset )
			throws GTPException;


    /**
     * Master lookup by the system-assigned transaction id taken from the path, declared at most 20
     * characters. Response 404 is listed for an id with no matching master record.
     */
    @ApiOperation(value = "View the master details for a received undertaking", nickname = "viewReceivedUndertakingMasterDetails", notes = "This API allows a corporate user to view the master details for a received undertaking", response = ReceivedUndertakingMaster.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Master Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingMaster.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/undertaking-advised/masters/{id}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingMaster> viewReceivedUndertakingMasterDetails(@Size(max=20) @ApiParam(value = "The unique transaction Id assigned to the undertaking by the system",required=true) @PathVariable("id") String id)
			throws GTPException;


    /**
     * Master list. It takes the same filters, bounds and defaults as the event list, but declares
     * beneficiary before applicant. All six filters are Strings, so an implementing method that
     * copied the event list's order would still compile. It would then pair each name's annotation
     * with the wrong variable, silently swapping the beneficiary and applicant filters.
     */
    @ApiOperation(value = "View master records of received undertaking transactions", nickname = "viewReceivedUndertakingMasterTransactions", notes = "This API allows a corporate user to view the master records of received undertaking transactions", response = ReceivedUndertakingMasterList.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Master Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingMasterList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/undertaking-advised/masters",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingMasterList> viewReceivedUndertakingMasterTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId,@Size(max=35) @ApiParam(value = "The Entity id for the Beneficiary") @Valid @RequestParam(value = "entity", required = false) String entity,@Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,@Size(max=35) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,@Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,@Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency,@Min(1L)@Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.",defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@Min(0)@Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.",defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset )
			throws GTPException;

}
