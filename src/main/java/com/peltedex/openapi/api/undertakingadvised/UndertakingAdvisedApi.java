/*
 * Spring MVC and Swagger contract for four read-only GET endpoints under /undertaking-advised:
 * event details by event id, a filtered event list, master details by id, and a filtered master
 * list. Each method's annotations declare its path, JSON media types, OAuth2 authorization,
 * documented response codes and parameter constraints, and every method may throw GTPException.
 * Both list methods take the same six optional string filters plus paging by limit (1 to 1000,
 * default 10) and offset (0 to 999, default 0). The Java parameter order differs between the two
 * list methods, which matters to any implementing class, though Spring binds the request values by
 * name.
 */
package com.peltedex.openapi.api.undertakingadvised;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMasterList;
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
 * Groups all four operations under the "undertaking-advised" Swagger resource.
 */
@Api(value = "undertaking-advised", description = "the undertaking-advised API")
public interface UndertakingAdvisedApi {

    /**
     * Single-event lookup. The path variable eventId is declared with a maximum of 20 characters,
     * and 404 is among the documented responses, along with 400, 401 and 500. The operation is
     * tagged "Event Transactions", the same tag as the event list, so both appear together in the
     * generated documentation.
     */
    @ApiOperation(value = "View details for an event within an received undertaking transaction", nickname = "viewReceivedUndertakingEventDetails", notes = "This API allows a corporate user to view the details of an event within a received undertaking transaction record", response = ReceivedUndertakingEvent.class, authorizations = {
        @Authorization(value = "Oauth2")
     }, tags={ "Event Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingEvent.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/undertaking-advised/events/{eventId}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingEvent> viewReceivedUndertakingEventDetails(@Size(max=20) @ApiParam(value = "System Generated event id for the event within an undertaking transaction",required=true) @PathVariable("eventId") String eventId)throws GTPException;


    @ApiOperation(value = "View the list of events for received undertaking transactions", nickname = "viewReceivedUndertakingEventTransactions", notes = "This API allows a corporate user to view the list of events for received undertaking transactions", response = ReceivedUndertakingEventList.class, authorizations = {
        @Authorization(value = "Oauth2")
     }, tags={ "Event Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingEventList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/undertaking-advised/events",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingEventList> viewReceivedUndertakingEventTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId
,@Size(max=35) @ApiParam(value = "The Entity id for the Beneficiary") @Valid @RequestParam(value = "entity", required = false) String entity
,@Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant
,@Size(max=35) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference
,@Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary
,@Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency
,@Min(1)@Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." , defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit
,@Min(0)@Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." , defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)throws GTPException;


    /**
     * Master-record lookup by system transaction id, declared with a maximum of 20 characters and
     * tagged "Master Transactions". Like the event lookup, it documents 404 in addition to 400,
     * 401 and 500.
     */
    @ApiOperation(value = "View the master details for a received undertaking", nickname = "viewReceivedUndertakingMasterDetails", notes = "This API allows a corporate user to view the master details for a received undertaking", response = ReceivedUndertakingMaster.class, authorizations = {
        @Authorization(value = "Oauth2")
     }, tags={ "Master Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingMaster.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/undertaking-advised/masters/{id}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingMaster> viewReceivedUndertakingMasterDetails(@Size(max=20) @ApiParam(value = "The unique transaction Id assigned to the undertaking by the system",required=true) @PathVariable("id") String id)throws GTPException;


    /**
     * Paged master list with the same filters, constraints and paging defaults as the event list.
     * Here beneficiary is declared before bankReference and applicant, whereas the event list puts
     * applicant before bankReference and beneficiary. Overrides must keep each method's own order.
     */
    @ApiOperation(value = "View master records of received undertaking transactions", nickname = "viewReceivedUndertakingMasterTransactions", notes = "This API allows a corporate user to view the master records of received undertaking transactions", response = ReceivedUndertakingMasterList.class, authorizations = {
        @Authorization(value = "Oauth2")
     }, tags={ "Master Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ReceivedUndertakingMasterList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/undertaking-advised/masters",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ReceivedUndertakingMasterList> viewReceivedUndertakingMasterTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId
,@Size(max=35) @ApiParam(value = "The Entity id for the Beneficiary") @Valid @RequestParam(value = "entity", required = false) String entity
,@Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary
,@Size(max=35) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference
,@Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant
,@Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency
,@Min(1)@Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." , defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit
,@Min(0)@Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." , defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)throws GTPException;

}
