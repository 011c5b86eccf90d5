/*
 * Serves the export collection routes by handing each request to one of two injected services,
 * always passing the per-request run data taken from the injected OpenApiRunData. Read handlers
 * forward the id, or the offset and limit, to ExportCollectionsService and wrap whatever it
 * returns in a 200 response. Both POST handlers first check the run data for a non-blank
 * Resource-Id parameter and choose a lookup call when it is set, or the create or submit call when
 * it is not. The master details handler rejects ids that lack an EC prefix before any lookup.
 */
package com.peltedex.openapi.api.exportcollections;

import com.peltedex.openapi.api.services.exportcollections.ExportCollectionsMessageToBankService;
import com.peltedex.openapi.api.services.exportcollections.ExportCollectionsService;
import com.peltedex.openapi.model.exportcollections.ExportCollection;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMasterList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBank;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBankResponse;
import com.peltedex.openapi.model.exportcollections.ExportCollectionResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ExportCollectionsApiController implements ExportCollectionsApi {
		
		/**
		 * Handles all four read operations and the export collection create and lookup paths.
		 */
		@Autowired
		ExportCollectionsService service;
		   
		/**
		 * Used only by the message-to-bank handler, for both its lookup and its submit path.
		 */
		@Autowired
		ExportCollectionsMessageToBankService exportCollectionService;
		
		/**
		 * Source of the GTP run data; every handler passes getGtpRundata() to a service, and the
		 * two POST handlers also read its request parameters.
		 */
		@Autowired
		OpenApiRunData openAPIRunData;
		
		
		public ResponseEntity<ExportCollectionEvent> viewExportCollectionEventDetails(@Size(max=20) @ApiParam(value = "System Generated event id for the event within an export collection transaction",required=true ) @PathVariable("eventId") String eventId) throws GTPException {
			// The eventId is passed through unchanged. Any failure has to surface as a
			// GTPException from the service, because this handler answers 200 whenever the call
			// returns.
			ExportCollectionEvent exportCollectionEvent = service.viewExportCollectionEventDetails(eventId, openAPIRunData.getGtpRundata());
			return new ResponseEntity<>(exportCollectionEvent, HttpStatus.OK);
		}

		
		public ResponseEntity<ExportCollectionEventList> viewExportCollectionEventTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the export collection transaction") @Valid @RequestParam(value = "refId", required = false) String refId,@Size(max=35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,@Size(max=35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,@Size(max=64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,@Size(max=64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,@Size(max=35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,@Size(max=3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency, @Min(1L) @Max(1000L)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@Min(0L) @Max(999L)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws GTPException {
			// offset and limit arrive as 0 and 10 when the query omits them; the service takes
			// offset first, then limit, then the run data.
			ExportCollectionEventList eventList = service.viewExportCollectionEventTransactions(offset,limit,openAPIRunData.getGtpRundata());
			return new ResponseEntity<>(eventList, HttpStatus.OK);
		}

		
		public ResponseEntity<ExportCollectionMaster> viewExportCollectionMasterDetails(@Size(max=20)  @ApiParam(value = "The unique transaction Id assigned to the collection by the system",required=true ) @PathVariable("id") String id) throws GTPException {
			
			// The length test runs first so substring(0, 2) never throws on an empty or
			// one-character id. The prefix match ignores case: EC123 and ec123 pass, while E or
			// X123 raise the validation exception and the service is never called.
			if (id.length() < 2 || !"EC".equalsIgnoreCase(id.substring(0, 2))) {
				throw new GTPBusinessValidationException("unauthorized");
			}else {
				ExportCollectionMaster exportCollectionMaster = service.viewExportCollectionMasterDetails(id, openAPIRunData.getGtpRundata());
				return new ResponseEntity<>(exportCollectionMaster, HttpStatus.OK);
			}
		}

		
		public ResponseEntity<ExportCollectionMasterList> viewExportCollectionMasterTransactions(@Size(max=35) @ApiParam(value = "The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,@Size(max=35) @ApiParam(value = "The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,@Size(max=64) @ApiParam(value = "The unique reference id assigned to the export collection by the issuing bank. This can also be referred to as EC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,@Size(max=64) @ApiParam(value = "The reference id assigned to the collection by the drawer") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,@Size(max=35) @ApiParam(value = "The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,@Size(max=3) @ApiParam(value = "The currency used for the export collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,@Size(max=20) @ApiParam(value = "The latest processed step by the bank for the export collection") @Valid @RequestParam(value = "status", required = false) String status,@Min(1L) @Max(1000L)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@Min(0L) @Max(999L)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws GTPException {
			// Same argument order as the event list: offset, then limit, then run data.
			ExportCollectionMasterList masterList = service.viewExportCollectionMasterTransactions(offset,limit,openAPIRunData.getGtpRundata());
			return new ResponseEntity<>(masterList, HttpStatus.OK);
		}

		
		public ResponseEntity<ExportCollectionResponse> createExportCollection(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours",required=true) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey,@ApiParam(value = "Allow corporate user to create a request for a new export collection" ,required=true )  @Valid @RequestBody ExportCollection ecRequest) throws GTPException, PortletException, TurbineSecurityException, Exception {
			
			// A resource id means this request was already processed: return the existing transaction
			if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
				// The Resource-Id value is read from the run data parameters again and handed to
				// the lookup together with the request body and the run data.
				return new ResponseEntity<>(
						service.fetchECTransactionDetailsUsingUUID(ecRequest, openAPIRunData.getGtpRundata().getParameters()
								.getString("Resource-Id"), openAPIRunData.getGtpRundata()),
						HttpStatus.OK);
			}else {
				// Reached when Resource-Id is missing or blank; isNotBlank treats whitespace as
				// blank, so a Resource-Id of "  " also leads to a new collection being created.
				ExportCollectionResponse ecCreationResponse = service.createExportCollection(ecRequest, openAPIRunData.getGtpRundata());
				return new ResponseEntity<>(ecCreationResponse, HttpStatus.OK);
			}
		}

		
		/**
		 * Follows the same branching as createExportCollection, but both branches go to the
		 * message-to-bank service.
		 */
		public ResponseEntity<ExportCollectionMessageToBankResponse> submitMessageToBankExportCollection(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours",required=true) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey,@ApiParam(value = "Allows the corporate user to create export collection message to bank" ,required=true )  @Valid @RequestBody ExportCollectionMessageToBank eCMessage) throws GTPException, PortletException, TurbineSecurityException {
			if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
				// Unlike the creation lookup, this call receives only the message and the run
				// data, not the Resource-Id value itself.
				return new ResponseEntity<>(
						exportCollectionService.fetchECMsgToBankDetailsUsingUUID(eCMessage,
								openAPIRunData.getGtpRundata()),
						HttpStatus.OK);
			}else {
				// Reached when Resource-Id is missing or blank: the message is submitted and the
				// service's response is returned with 200.
				ExportCollectionMessageToBankResponse exportCollectionMessageToBankResponse
				=exportCollectionService.submitMessageToBankExportCollectionImpl(eCMessage, openAPIRunData.getGtpRundata());
				return new ResponseEntity<>(exportCollectionMessageToBankResponse, HttpStatus.OK);
			}
			
		}

}
