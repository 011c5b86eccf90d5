/*
 * Declares the Spring MVC and Swagger contract for four GET operations under
 * /openapi/import-collections: event detail by eventId, event list, master detail by id, and
 * master list. Each method carries its path, JSON media types, an OAuth2 authorization with no
 * scopes, its documented response codes and Bean Validation constraints on its parameters, so an
 * implementing controller supplies only the method bodies. The list operations share paging
 * parameters limit (1 to 1000, default 10) and offset (0 to 999, default 0) plus optional text
 * filters. Results are the l3 model classes.
 */
package com.peltedex.openapi.api.importcollections.l3;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMasterList;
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
 * Groups every operation under the import-collections API in the Swagger output; the tags on each
 * operation split them into Event Transactions and Master Transactions.
 */
@Api(value = "import-collections", description = "the import-collections API")
public interface ImportCollectionsApi {

	/**
	 * Maps GET /openapi/import-collections/events/{eventId}; the path segment binds to eventId by
	 * its explicit name and is limited to 20 characters. Besides 400, 401 and 500, a 404 is
	 * documented for an event that is not found, each error body being an ErrorResponse. Declared
	 * to throw Exception, so an implementation may throw any checked exception.
	 */
	@ApiOperation(value = "View details for an event within an import collection transaction", nickname = "viewImportCollectionEventDetails", notes = "This API allows a corporate user to view the details of an event within an import collection transaction record", response = ImportCollectionEvent.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = {"Event Transactions" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ImportCollectionEvent.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/import-collections/events/{eventId}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ImportCollectionEvent> viewImportCollectionEventDetails(
			@Size(max = 20) @ApiParam(value = "System generated event id for the event within an import collection transaction", required = true) @PathVariable("eventId") String eventId)
			throws Exception;

	/**
	 * Maps GET /openapi/import-collections/events with every parameter optional. A request with no
	 * query string binds the six text filters as null, limit as 10 and offset as 0 through the
	 * defaultValue settings. Text filters are capped at 20, 35, 64 or 3 characters; currency's cap
	 * of 3 fits a three-letter code. No 404 is documented, unlike the detail operation, and only
	 * GTPException is declared.
	 */
	@ApiOperation(value = "View the list of events for import collection transactions", nickname = "viewImportCollectionEventTransactions", notes = "This API allows a corporate user to view the list of events for import collection transactions", response = ImportCollectionEventList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Event Transactions" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ImportCollectionEventList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/import-collections/events", produces = {
	"application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<ImportCollectionEventList> viewImportCollectionEventTransactions(
			@Size(max = 20) @ApiParam("System generated reference id for the import collection transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
			@Size(max = 35) @ApiParam("The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam("The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
			@Size(max = 64) @ApiParam("The unique reference id assigned to the import collection by the issuing bank. This can also be referred to as IC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 35) @ApiParam("The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
			@Size(max = 3) @ApiParam("The currency used for the import collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException;

	/**
	 * Maps GET /openapi/import-collections/masters/{id}; id binds from the path by name and is
	 * limited to 20 characters. Documents the same responses as the event detail, 404 included,
	 * and likewise declares Exception.
	 */
	@ApiOperation(value = "View the master details for an import collection", nickname = "viewImportCollectionMasterDetails", notes = "This API allows a corporate user to view the master details for an import collection", response = ImportCollectionMaster.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Master Transactions" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ImportCollectionMaster.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/import-collections/masters/{id}", produces = {
	"application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<ImportCollectionMaster> viewImportCollectionMasterDetails(
			@Size(max = 20) @ApiParam(value = "The unique transaction Id assigned to the import collection by the system", required = true) @PathVariable("id") String id)
			throws Exception;

	/**
	 * Maps GET /openapi/import-collections/masters. It drops refId and adds status, at most 20
	 * characters. Paging bounds and defaults match the event list. Example: ?currency=EUR&limit=50
	 * binds currency as EUR, limit as 50, offset as 0 and the remaining filters as null. Declares
	 * only GTPException.
	 */
	@ApiOperation(value = "View master records of import collections transactions", nickname = "viewImportCollectionMasterTransactions", notes = "This API allows a corporate user to view the master records of import collection transactions", response = ImportCollectionMasterList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Master Transactions" })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ImportCollectionMasterList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/openapi/import-collections/masters", produces = {
	"application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<ImportCollectionMasterList> viewImportCollectionMasterTransactions(
			@Size(max = 35) @ApiParam("The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam("The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
			@Size(max = 64) @ApiParam("The unique reference id assigned to the import collection by the issuing bank. This can also be referred to as IC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 35) @ApiParam("The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
			@Size(max = 3) @ApiParam("The currency used for the import collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Size(max = 20) @ApiParam("The latest processed step for the import collection transaction") @Valid @RequestParam(value = "status", required = false) String status,
			@Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException;

}
