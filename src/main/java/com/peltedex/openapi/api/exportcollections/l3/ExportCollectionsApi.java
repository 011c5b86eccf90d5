/*
 * Declares the HTTP contract for four read-only JSON endpoints over export collections. Two fetch
 * a single record by a path id (an event or a master), and two return pages of events or masters,
 * with optional query parameters as filters. Spring MVC request mappings, Bean Validation
 * constraints and Swagger documentation metadata all sit on the interface methods, so an
 * implementing controller inherits the routes and the generated API description. Every method
 * returns a ResponseEntity and may throw GTPException, and both list operations share the same
 * limit/offset paging parameters.
 */
package com.peltedex.openapi.api.exportcollections.l3;

import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMasterList;
import com.peltedex.openapi.model.validation.ErrorResponse;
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
 * Groups the four operations under export-collections in the generated Swagger description; this
 * annotation shapes documentation only and has no effect on routing.
 */
@Api(value = "export-collections", description = "the export-collections API")
public interface ExportCollectionsApi {

	/**
	 * GET /openapi/export-collections/events/{eventId} returns one event as ExportCollectionEvent,
	 * with eventId declared at most 20 characters long. The nickname becomes the operation id in
	 * the generated spec. The ApiResponses list is documentation: it names 400, 401, 404 and 500
	 * with an ErrorResponse body, but the status actually sent depends on whatever handles a
	 * thrown GTPException. The Oauth2 authorization entry lists no scopes, so the spec names the
	 * scheme without requiring any particular scope.
	 */
	@ApiOperation(value = "View details for an event within an export collection transaction", nickname = "viewExportCollectionEventDetails", notes = "This API allows a corporate user to view the details of an event within an export collection transaction record", response = ExportCollectionEvent.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = { }) }, tags = { "Event Transactions", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionEvent.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/export-collections/events/{eventId}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportCollectionEvent> viewExportCollectionEventDetails(
			@Size(max = 20) @ApiParam(value = "System Generated event id for the event within an export collection transaction", required = true) @PathVariable("eventId") String eventId)
			throws GTPException;

	/**
	 * GET /openapi/export-collections/events returns a page of events as
	 * ExportCollectionEventList. Every filter is an optional query parameter with a declared
	 * maximum length, for example currency at most 3 characters and bankReference or
	 * senderReference at most 64. When absent, limit falls back to 10 and offset to 0. Limit is
	 * declared within 1..1000 and offset within 0..999, so limit=10&offset=20 asks for rows 21 to
	 * 30. Unlike the detail operations, no 404 is documented here.
	 */
	@ApiOperation(value = "View the list of events for export collection transactions", nickname = "viewExportCollectionEventTransactions", notes = "This API allows a corporate user to view the list of events for export collection transactions", response = ExportCollectionEventList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = { }) }, tags = { "Event Transactions", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ExportCollectionEventList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/export-collections/events", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportCollectionEventList> viewExportCollectionEventTransactions(
			@Size(max = 20) @ApiParam(value = "System Generated reference id for the export collection transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
			@Size(max = 35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
			@Size(max = 64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@Size(max = 35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
			@Size(max = 3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException;

	/**
	 * GET /openapi/export-collections/masters/{id} returns one master record as
	 * ExportCollectionMaster, keyed by a system transaction id declared at most 20 characters
	 * long. It documents the same status codes as the event-detail operation, including 404, and
	 * is tagged under Master Transactions rather than Event Transactions.
	 */
	@ApiOperation(value = "View the master details for an export collection", nickname = "viewExportCollectionMasterDetails", notes = "This API allows a corporate user to view the master details for an export collection", response = ExportCollectionMaster.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = { }) }, tags = { "Master Transactions", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExportCollectionMaster.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/export-collections/masters/{id}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportCollectionMaster> viewExportCollectionMasterDetails(
			@Size(max = 20) @ApiParam(value = "The unique transaction Id assigned to the collection by the system", required = true) @PathVariable("id") String id)
			throws GTPException;

	/**
	 * GET /openapi/export-collections/masters returns a page of master records as
	 * ExportCollectionMasterList. Its filters match the event-list operation, except that refId is
	 * absent and status, at most 20 characters, is added. Limit and offset keep the same defaults
	 * (10 and 0) and the same declared ranges (1..1000 and 0..999), so a client can page through
	 * both lists the same way.
	 */
	@ApiOperation(value = "View master records of export collections transactions", nickname = "viewExportCollectionMasterTransactions", notes = "This API allows a corporate user to view the master records of export collection transactions", response = ExportCollectionMasterList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = { }) }, tags = { "Master Transactions", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ExportCollectionMasterList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/export-collections/masters", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportCollectionMasterList> viewExportCollectionMasterTransactions(
			@Size(max = 35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
			@Size(max = 64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@Size(max = 35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
			@Size(max = 3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Size(max = 20) @ApiParam(value = "The latest processed step by the bank for the export collection") @Valid @RequestParam(value = "status", required = false) String status,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException;

}
