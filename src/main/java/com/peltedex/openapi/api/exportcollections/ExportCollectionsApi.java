/*
 * Declares the HTTP contract for export collections as a Spring MVC interface carrying Swagger
 * annotations, so the implementing controller gets its routes, media types and parameter bindings
 * from here. Four GET operations read a single event or master record by id, or page through event
 * and master records with optional filters. Two POST operations create a collection request or a
 * message to the bank, and both require a UUID Idempotency-Key header. Every operation produces
 * and consumes JSON, names Oauth2 as its authorization with an empty scope list, and documents its
 * error bodies as ErrorResponse.
 */
package com.peltedex.openapi.api.exportcollections;

import com.peltedex.openapi.model.exportcollections.ExportCollection;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMasterList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBank;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBankResponse;
import com.peltedex.openapi.model.exportcollections.ExportCollectionResponse;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups all six operations below under one API name in the generated Swagger documentation; the
 * tags on each operation split them further into event, master, issuance and message groups.
 */
@Api(value = "export-collections", description = "the export-collections API")
public interface ExportCollectionsApi {
		
		@ApiOperation(value = "View details for an event within an export collection transaction", nickname = "viewExportCollectionEventDetails", notes = "This API allows a corporate user to view the details of an event within an export collection transaction record", response = ExportCollectionEvent.class, authorizations = {
	        @Authorization(value = "Oauth2", scopes = { })
	    }, tags={ "Event Transactions", })
	    @ApiResponses(value = { 
	        @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionEvent.class),
	        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
	        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
	        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
	        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	    @RequestMapping(value = "/export-collections/events/{eventId}",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.GET)
	    ResponseEntity<ExportCollectionEvent> viewExportCollectionEventDetails(@Size(max=20) @ApiParam(value = "System Generated event id for the event within an export collection transaction",required=true ) @PathVariable("eventId") String eventId) throws GTPException;


	    @ApiOperation(value = "View the list of events for export collection transactions", nickname = "viewExportCollectionEventTransactions", notes = "This API allows a corporate user to view the list of events for export collection transactions", response = ExportCollectionEventList.class, authorizations = {
	        @Authorization(value = "Oauth2", scopes = { })
	    }, tags={ "Event Transactions", })
	    @ApiResponses(value = { 
	        @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionEventList.class),
	        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
	        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
	        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	    @RequestMapping(value = "/export-collections/events",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.GET)
	    ResponseEntity<ExportCollectionEventList> viewExportCollectionEventTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the export collection transaction") @Valid @RequestParam(value = "refId", required = false) String refId,@Size(max=35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,@Size(max=35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,@Size(max=64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,@Size(max=64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,@Size(max=35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,@Size(max=3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,@Min(1L) @Max(1000L)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@Min(0L) @Max(999L)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws GTPException;


	    /**
	     * Fetches one master record by the id path segment, capped at 20 characters. The 404
	     * covers an id that matches no record. The implementing controller applies its own check
	     * to the id before any lookup, so a well-formed id of the wrong kind can fail before
	     * reaching the service.
	     */
	    @ApiOperation(value = "View the master details for an export collection", nickname = "viewExportCollectionMasterDetails", notes = "This API allows a corporate user to view the master details for an export collection", response = ExportCollectionMaster.class, authorizations = {
	        @Authorization(value = "Oauth2", scopes = { })
	    }, tags={ "Master Transactions", })
	    @ApiResponses(value = { 
	        @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionMaster.class),
	        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
	        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
	        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
	        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	    @RequestMapping(value = "/export-collections/masters/{id}",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.GET)
	    ResponseEntity<ExportCollectionMaster> viewExportCollectionMasterDetails(@Size(max=20) @ApiParam(value = "The unique transaction Id assigned to the collection by the system",required=true ) @PathVariable("id") String id) throws GTPException;


	    /**
	     * Uses the same paging contract as the event list, with the same limit and offset bounds
	     * and defaults, but takes no refId and adds a status filter of up to 20 characters for the
	     * latest step the bank processed. The remaining filters share the event list's names and
	     * size caps.
	     */
	    @ApiOperation(value = "View master records of export collections transactions", nickname = "viewExportCollectionMasterTransactions", notes = "This API allows a corporate user to view the master records of export collection transactions", response = ExportCollectionMasterList.class, authorizations = {
	        @Authorization(value = "Oauth2", scopes = { })
	    }, tags={ "Master Transactions", })
	    @ApiResponses(value = { 
	        @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionMasterList.class),
	        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
	        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
	        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	    @RequestMapping(value = "/export-collections/masters",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.GET)
	    ResponseEntity<ExportCollectionMasterList> viewExportCollectionMasterTransactions(@Size(max=35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,@Size(max=35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,@Size(max=64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,@Size(max=64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,@Size(max=35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,@Size(max=3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,@Size(max=20) @ApiParam(value = "The latest processed step by the bank for the export collection") @Valid @RequestParam(value = "status", required = false) String status,@Min(1L) @Max(1000L)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@Min(0L) @Max(999L)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws GTPException;


	    @ApiOperation(value = "Create a new export collection request", nickname = "createExportCollection", notes = "This API allows a corporate user to create a request for a new Export Collection", response = ExportCollectionResponse.class, authorizations = {
	        @Authorization(value = "Oauth2", scopes = { })
	    }, tags={ "Issuance", })
	    @ApiResponses(value = { 
	        @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionResponse.class),
	        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
	        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
	        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	    @RequestMapping(value = "/export-collections/issuances",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.POST)
	    ResponseEntity<ExportCollectionResponse> createExportCollection(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours",required=true) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey,@ApiParam(value = "Allow corporate user to create a request for a new export collection" ,required=true )  @Valid @RequestBody ExportCollection ecRequest) throws GTPException, PortletException, TurbineSecurityException, Exception;


	    @ApiOperation(value = "Create an export collection message to bank", nickname = "submitMessageToBankExportCollection", notes = "This API allows a corporate user to create correspondence message on the export collection transaction", response = ExportCollectionMessageToBankResponse.class, authorizations = {
	        @Authorization(value = "Oauth2", scopes = { })
	    }, tags={ "Message to Bank", })
	    @ApiResponses(value = { 
	        @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionMessageToBankResponse.class),
	        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
	        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
	        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	    @RequestMapping(value = "/export-collection/message-to-bank",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.POST)
	    ResponseEntity<ExportCollectionMessageToBankResponse> submitMessageToBankExportCollection(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours",required=true) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey,@ApiParam(value = "Allows the corporate user to create export collection message to bank" ,required=true )  @Valid @RequestBody ExportCollectionMessageToBank eCMessage) throws GTPException, PortletException, TurbineSecurityException;

}
