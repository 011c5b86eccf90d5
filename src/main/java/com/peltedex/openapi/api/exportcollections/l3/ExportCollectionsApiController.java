/*
 * Serves the four export-collection endpoints by handing each request to ExportCollectionsService,
 * taking its routes and parameter bindings from the ExportCollectionsApi interface it implements.
 * Each method reads the run data from the injected OpenApiRunData at call time and passes it to
 * the matching service method, along with the path id or the paging values. The result is wrapped
 * in a 200 OK ResponseEntity. Only the master-detail method checks its input first, rejecting ids
 * that do not begin with EC, and any GTPException from the service propagates out uncaught.
 */
package com.peltedex.openapi.api.exportcollections.l3;

import com.peltedex.openapi.api.services.exportcollections.l3.ExportCollectionsService;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller("ExportCollectionsApiControllerOpenAPI")
public class ExportCollectionsApiController implements ExportCollectionsApi {
	
	/**
	 * Produces every response body; apart from the id prefix check in
	 * viewExportCollectionMasterDetails, the controller adds no logic of its own.
	 */
	@Autowired ExportCollectionsService service;
	
	/**
	 * Supplies the run data every service call needs; it is read through getGtpRundata() on each
	 * call rather than copied into a field here.
	 */
	@Autowired OpenApiRunData openAPIRunData;

	@Override
	public ResponseEntity<ExportCollectionEvent> viewExportCollectionEventDetails(
			@Size(max = 20) @ApiParam(value = "System Generated event id for the event within an export collection transaction", required = true) @PathVariable("eventId") String eventId)
			throws GTPException {
		// The eventId reaches the service exactly as received from the path, with no prefix check
		// of the kind the master-detail method applies.
		ExportCollectionEvent exportCollectionEvent = service.viewExportCollectionEventDetails(eventId,openAPIRunData.getGtpRundata());
		// Whatever the service returns is sent with status 200; the only way to signal an error
		// from here is a thrown GTPException.
		return new ResponseEntity<ExportCollectionEvent>(exportCollectionEvent, HttpStatus.OK);
	}

	
	@Override
	public ResponseEntity<ExportCollectionEventList> viewExportCollectionEventTransactions(
			@Size(max = 20) @ApiParam(value = "System Generated reference id for the export collection transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
			@Size(max = 35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
			@Size(max = 64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@Size(max = 35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
			@Size(max = 3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)
			throws GTPException {
		// The service takes offset before limit, the reverse of the request parameter order, so
		// swapping the arguments would still compile but page differently: limit=10&offset=20
		// becomes the call (20, 10, runData). Both values are non-null when the client omits them
		// because of their declared defaults.
		ExportCollectionEventList eventList = service.viewExportCollectionEventTransactions(offset,limit,openAPIRunData.getGtpRundata());
		return new ResponseEntity<ExportCollectionEventList>(eventList, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<ExportCollectionMaster> viewExportCollectionMasterDetails(
			@Size(max = 20) @ApiParam(value = "The unique transaction Id assigned to the collection by the system", required = true) @PathVariable("id") String id)
			throws GTPException {
		// Only ids of export collections (prefix "EC") are accepted here
		if(id.length() < 2 || !"EC".equalsIgnoreCase(id.substring(0,2))) {
			// Reached for ids shorter than two characters or whose first two letters are not EC in
			// any letter case. Testing the length first keeps substring(0, 2) from throwing
			// StringIndexOutOfBoundsException on an id such as "E". For example, "ec1234" and
			// "EC1234" pass, while "IC1234" and "E" are rejected with the message "unauthorized".
			throw new GTPBusinessValidationException("unauthorized");
		}
		// Only ids that passed the prefix check get here, and they go to the service together with
		// the current run data.
		ExportCollectionMaster exportCollectionMaster = service.viewExportCollectionMasterDetails(id,openAPIRunData.getGtpRundata());
		return new ResponseEntity<ExportCollectionMaster>(exportCollectionMaster, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<ExportCollectionMasterList> viewExportCollectionMasterTransactions(
			@Size(max = 35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
			@Size(max = 64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@Size(max = 35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
			@Size(max = 3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Size(max = 20) @ApiParam(value = "The latest processed step by the bank for the export collection") @Valid @RequestParam(value = "status", required = false) String status,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)
			throws GTPException {
		// Same call shape as the event list: offset, then limit, then run data, with the defaults
		// 0 and 10 in force when the client leaves the paging parameters out.
		ExportCollectionMasterList masterList = service.viewExportCollectionMasterTransactions(offset,limit,openAPIRunData.getGtpRundata());
		return new ResponseEntity<ExportCollectionMasterList>(masterList, HttpStatus.OK);
	}
	
}
