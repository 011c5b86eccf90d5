/*
 * Declares four GET endpoints under /import-collections for master records and event records, with
 * Swagger documentation and bean-validation limits on every input. Two endpoints return one record
 * by a path id of up to 20 characters and document a 404 response. The other two return pages of
 * records filtered by optional query parameters and paged by limit and offset. The implementing
 * controller supplies the behaviour, and Spring takes the request mappings and parameter bindings
 * from this interface. The single-record methods declare Exception, while the list methods declare
 * only GTPException.
 */
package com.peltedex.openapi.api.importcollections;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.importcollections.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.ImportCollectionMasterList;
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
 * Groups these operations under the "import-collections" API in the generated Swagger
 * documentation.
 */
@Api(value = "import-collections", description = "the import-collections API")
public interface ImportCollectionsApi {

	/**
	 * Returns one event of an import collection transaction, found by the eventId path segment,
	 * which is limited to 20 characters. The operation is tagged "Event Transactions" and
	 * documents OAuth2 authorization.
	 */
	@ApiOperation(value = "View details for an event within an import collection transaction",
			nickname = "viewImportCollectionEventDetails",
			notes = "This API allows a corporate user to view the details of an event within an import collection "
					+ "transaction record", response = ImportCollectionEvent.class,
			authorizations = { @Authorization(value = "Oauth2", scopes = { }) }, tags = { "Event Transactions" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response",
			response = ImportCollectionEvent.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/import-collections/events/{eventId}", produces = { "application/json" },
			consumes = { "application/json" }, method = { RequestMethod.GET })
	ResponseEntity<ImportCollectionEvent> viewImportCollectionEventDetails(
			@ApiParam(value = "System generated event id for the event within an import collection transaction",
					required = true) @PathVariable("eventId") @Size(max = 20) String eventId)
			throws Exception;

	/**
	 * Lists events, narrowed by any of the optional filters. refId allows up to 20 characters,
	 * entity, drawee and drawer up to 35, bankReference up to 64 and currency up to 3. limit must
	 * be 1 to 1000 and defaults to 10. offset must be 0 to 999 and defaults to 0. Spring uses a
	 * default when the parameter is absent or empty. By the parameter description, offset 20 with
	 * limit 10 asks for rows 21 to 30. There is no 404 response here, since an empty list is still
	 * a successful response.
	 */
	@ApiOperation(value = "View the list of events for import collection transactions",
			nickname = "viewImportCollectionEventTransactions",
			notes = "This API allows a corporate user to view the list of events for import collection transactions",
			response = ImportCollectionEventList.class,
			authorizations = { @Authorization(value = "Oauth2", scopes = { }) }, tags = { "Event Transactions" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response",
			response = ImportCollectionEventList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/import-collections/events", produces = { "application/json" },
			consumes = { "application/json" }, method = { RequestMethod.GET })
	ResponseEntity<ImportCollectionEventList> viewImportCollectionEventTransactions(
			@ApiParam(value = "System generated reference id for the import collection transaction")
			@Size(max = 20) @Valid @RequestParam(value = "refId", required = false) String refId,
			@ApiParam(value = "The entity id for the drawer") @Size(max = 35) @Valid @RequestParam(value = "entity", required = false) String
					entity,
			@ApiParam(value = "The full name of the drawee") @Size(max = 35) @Valid @RequestParam(value = "drawee", required = false) String
					drawee,
			@ApiParam(
					value = "The unique reference id assigned to the import collection by the issuing bank. This can "
							+ "also be referred to as IC Number") @Size(max = 64) @Valid @RequestParam(
									value = "bankReference", required = false) String bankReference,
			@ApiParam(value = "The full name of the drawer") @Size(max = 35) @Valid @RequestParam(value = "drawer", required = false) String
					drawer,
			@ApiParam(value = "The currency used for the import collection transaction") @Size(max = 3) @Valid @RequestParam(value = "currency", required = false) String
					currency,
			@Min(1) @Max(1000) @ApiParam(
					value = "The maximum number of rows that may be returned. This parameter can be thought of as "
							+ "the page size", defaultValue = "10") @Valid @RequestParam(value = "limit",
									required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(
					value = "Set to offset the results to a particular row count. for eg., offset=0 will return the "
							+ "records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset",
									required = false, defaultValue = "0") Integer offset)
			throws GTPException;

	/**
	 * Returns the master record of one import collection, found by the id path segment of up to 20
	 * characters. It is tagged "Master Transactions", documents a 404 response, and declares
	 * Exception like the event-detail method.
	 */
	@ApiOperation(value = "View the master details for an import collection",
			nickname = "viewImportCollectionMasterDetails",
			notes = "This API allows a corporate user to view the master details for an import collection",
			response = ImportCollectionMaster.class,
			authorizations = { @Authorization(value = "Oauth2", scopes = { }) }, tags = { "Master Transactions" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response",
			response = ImportCollectionMaster.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/import-collections/masters/{id}", produces = { "application/json" },
			consumes = { "application/json" }, method = { RequestMethod.GET })
	ResponseEntity<ImportCollectionMaster> viewImportCollectionMasterDetails(@ApiParam(
			value = "The unique transaction Id assigned to the import collection by the system",
			required = true) @PathVariable("id") @Size(max = 20) String id) throws Exception;

	/**
	 * Lists master records. It takes the same entity, drawee, drawer, bankReference and currency
	 * filters as the event list, but has no refId. It adds a status filter of up to 20 characters
	 * for the latest processed step. Paging works as in the event list: limit is 1 to 1000 with
	 * default 10, and offset is 0 to 999 with default 0.
	 */
	@ApiOperation(value = "View master records of import collections transactions",
			nickname = "viewImportCollectionMasterTransactions",
			notes = "This API allows a corporate user to view the master records of import collection transactions",
			response = ImportCollectionMasterList.class,
			authorizations = { @Authorization(value = "Oauth2", scopes = { }) }, tags = { "Master Transactions" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response",
			response = ImportCollectionMasterList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/import-collections/masters", produces = { "application/json" },
			consumes = { "application/json" }, method = { RequestMethod.GET })
	ResponseEntity<ImportCollectionMasterList> viewImportCollectionMasterTransactions(
			@ApiParam(value = "The entity id for the drawer") @Size(max = 35) @Valid @RequestParam(value = "entity", required = false) String
					entity,
			@ApiParam(value = "The full name of the drawee") @Size(max = 35) @Valid @RequestParam(value = "drawee", required = false) String
					drawee,
			@ApiParam(
					value = "The unique reference id assigned to the import collection by the issuing bank. This can "
							+ "also be referred to as IC Number") @Size(max = 64) @Valid @RequestParam(
									value = "bankReference", required = false) String bankReference,
			@ApiParam(value = "The full name of the drawer") @Size(max = 35) @Valid @RequestParam(value = "drawer", required = false) String
					drawer,
			@ApiParam(value = "The currency used for the import collection transaction") @Size(max = 3) @Valid @RequestParam(value = "currency", required = false) String
					currency,
			@ApiParam(value = "The latest processed step for the import collection transaction") @Size(max = 20)
			@Valid @RequestParam(value = "status", required = false) String status,
			@Min(1) @Max(1000) @ApiParam(
					value = "The maximum number of rows that may be returned. This parameter can be thought of as "
							+ "the page size", defaultValue = "10") @Valid @RequestParam(value = "limit",
									required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(
					value = "Set to offset the results to a particular row count. for eg., offset=0 will return the "
							+ "records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset",
									required = false, defaultValue = "0") Integer offset)
			throws GTPException;

}
