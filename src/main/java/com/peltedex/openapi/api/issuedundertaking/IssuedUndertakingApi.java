/*
 * Declares the HTTP contract for reading issued undertaking records as four GET operations. Two
 * return a single event or master record by a path id, and two return filtered, paged lists of
 * events or masters. Spring MVC reads the request mappings and parameter bindings from these
 * annotations, while Swagger reads the documentation, the response codes and the Oauth2
 * authorization entry. Every operation produces JSON, documents an ErrorResponse body for its
 * error codes and declares GTPException. The implementing controller repeats the size, minimum and
 * maximum constraints declared here.
 */
package com.peltedex.openapi.api.issuedundertaking;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMasterList;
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
 * Groups these operations under the issued-undertaking name in the generated API description. Each
 * operation also tags itself as Event Transactions or Master Transactions, which splits the four
 * into two pairs.
 */
@Api(value = "issued-undertaking", description = "the issued-undertaking API")
public interface IssuedUndertakingApi
{

    /**
     * Returns one event found by the eventId path segment, which is declared at most 20
     * characters. The Oauth2 authorization lists no scopes, so the documentation asks for a token
     * but for no particular scope. Like the master detail operation, and unlike the two list
     * operations, it documents a 404 response.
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
    @RequestMapping(value = "/issued-undertaking/events/{eventId}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingEvent> viewIssuedUndertakingEventDetails(@Size(max=20) @ApiParam(value = "System Generated event id for the event within an undertaking transaction",required=true) @PathVariable("eventId") String eventId) throws GTPException;


    /**
     * Lists events, narrowed by optional query filters: refId up to 20 characters, entity and
     * names up to 35, bank and sender references up to 16, and currency up to 3. limit is the page
     * size, from 1 to 1000 with a default of 10. offset is bounded from 0 to 999 with a default of
     * 0. Following the parameter notes, limit=10 with offset=0 gives records 1 to 10, and
     * offset=10 gives 11 to 20. Spring applies a default when the parameter is missing or empty.
     */
    @ApiOperation(value = "View the list of events for issued undertaking transactions", nickname = "viewIssuedUndertakingEventTransactions", notes = "This API allows a corporate user to view the list of events for issued undertaking transactions", response = IssuedUndertakingEventList.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Event Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = IssuedUndertakingEventList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/issued-undertaking/events",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingEventList> viewIssuedUndertakingEventTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
        @Size(max=35) @ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity,
        @Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
        @Size(max=16) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
        @Size(max=16) @ApiParam(value = "The reference id assigned to the undertaking by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
        @Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
        @Size(max=35)  @ApiParam(value = "The Full Name of the Counter Beneficiary") @Valid @RequestParam(value = "counterBeneficiary", required = false) String counterBeneficiary,
        @Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency,
        @Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
        @Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." ,defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)  throws GTPException;


    /**
     * Returns one master record found by the transaction id path segment, which is declared at
     * most 20 characters. The implementing controller adds a further rule: the id must start with
     * BG, ignoring case, or the call is rejected before the service is reached.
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
    @RequestMapping(value = "/issued-undertaking/masters/{id}",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingMaster> viewIssuedUndertakingMasterDetails(@Size(max=20) @ApiParam(value = "The unique transaction Id assigned to the undertaking by the system",required=true) @PathVariable("id") String id) throws GTPException;


    /**
     * Lists master records with the same filters, size limits and paging bounds as the event list,
     * except that there is no refId. Here currency comes before counterBeneficiary in the
     * signature. An implementer must follow this order, but HTTP clients are unaffected because
     * each argument binds by its query name, not by position.
     */
    @ApiOperation(value = "View master records of issued undertaking transactions", nickname = "viewIssuedUndertakingMasterTransactions", notes = "This API allows a corporate user to view the master records of issued undertaking transactions", response = IssuedUndertakingMasterList.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Master Transactions", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = IssuedUndertakingMasterList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/issued-undertaking/masters",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<IssuedUndertakingMasterList> viewIssuedUndertakingMasterTransactions(@Size(max=35) @ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity,
        @Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
        @Size(max=16) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
        @Size(max=16) @ApiParam(value = "The reference id assigned to the undertaking by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
        @Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
        @Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency,
        @Size(max=35) @ApiParam(value = "The Full Name of the Counter Beneficiary") @Valid @RequestParam(value = "counterBeneficiary", required = false) String counterBeneficiary,
        @Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
        @Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." ,defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)  throws GTPException;

}
