/*
 * Spring controller for the export letter of credit Open API: each handler gets the request's
 * GTPRunData from the injected OpenApiRunData bean, checks reference ids against the user's
 * company where needed, passes the work to a service and wraps the result in a ResponseEntity with
 * HttpStatus.OK. Errors are not caught here; they leave the handler as thrown exceptions. The list
 * handlers copy query filters into the run data's parameters under internal key names before
 * calling the service, so the service reads them from that shared object. The remittance,
 * assignment and message-to-bank handlers first check for a non-blank "Resource-Id" parameter; if
 * one is present, they return a fetched earlier result instead of submitting again.
 */
package com.peltedex.openapi.api.exportletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.exportletterofcredit.validation.ValidateELInformation;
import com.peltedex.openapi.api.services.ExportLetterofCreditService;
import com.peltedex.openapi.api.services.exportletterofcredit.ExportLetterOfCreditMessageToBankService;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportletterofcredit.ConfigurationList;
import com.peltedex.openapi.model.exportletterofcredit.DeleteDraftResponse;
import com.peltedex.openapi.model.exportletterofcredit.ELCAssignment;
import com.peltedex.openapi.model.exportletterofcredit.ELCAssignmentResponse;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageSucessResponse;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageToBank;
import com.peltedex.openapi.model.exportletterofcredit.ELCRemittanceLetter;
import com.peltedex.openapi.model.exportletterofcredit.ELCRemittanceLetterResponse;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditEvent;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditEventList;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterOfCreditMasterList;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterofCreditMaster;
import com.peltedex.openapi.model.exportletterofcredit.SaveELCRemittanceLetter;
import com.peltedex.openapi.model.exportletterofcredit.SaveELCRemittanceLetterResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * Implements ExportLetterOfCreditApi. Its only fields are a logger, a constant and injected beans,
 * so all request data comes from the run-data bean on each call.
 */
@Controller
public class ExportLetterOfCreditApiController implements ExportLetterOfCreditApi {

	private static final Logger LOG = LoggerFactory.getLogger(ExportLetterOfCreditApiController.class);
	
	/**
	 * Handles the list, details, configuration, delete, remittance and assignment operations.
	 */
	@Autowired
	ExportLetterofCreditService exportLetterofCreditService;

	/**
	 * Every handler reads the current user, the user's company id and the request parameters
	 * through this bean.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	
	/**
	 * The qualifier picks the named implementation. Only the message-to-bank handler uses this
	 * service.
	 */
	@Autowired
	@Qualifier("exportLetterOfCreditMessageToBankServiceImpl")
	ExportLetterOfCreditMessageToBankService exportLetterOfCreditMessageToBankService;
	
	/**
	 * text to be used for the business validation exception message
	 */
	private static final String UNAUTHORIZED = "unauthorized";

	/**
	 * Returns list of export letter of credit transactions master transactions matching the requested parameters
	 */
	@Override
	public ResponseEntity<ExportLetterOfCreditMasterList> viewExportLetterofCreditMasterTransactions(String id,
			String entityShortName, String entityName, String beneficiaryName, String bankReference, String applicant,
			String amountFrom, String amountTo, String currency, String expiryDateFrom, String expiryDateTo,
			Boolean transferable, Integer limit, Integer offset, String sort,
			String sortOrder) throws TurbineException {
		LOG.info("Inside viewExportLetterofCreditMasterTransactions of ExportLetterOfCreditApiController.");
		// Only some filters travel as run-data parameters. The expiry range, limit and offset go
		// to the service as arguments.
		GTPRunData data = this.openAPIRunData.getGtpRundata();
		// API names are mapped to the parameter keys the service reads, for example bankReference
		// to "bo_ref_id" and applicant to "applicant_name".
		data.getParameters().add("entity",entityShortName);
		data.getParameters().add("applicant_name",applicant);
		data.getParameters().add("bo_ref_id",bankReference);
		data.getParameters().add("beneficiary_name",beneficiaryName);
		data.getParameters().add("cur_code",currency);
		
		ExportLetterOfCreditMasterList exportLetterOfCreditMasterList = exportLetterofCreditService.viewExportLetterofCreditMasterTransactions(data,
				expiryDateFrom, expiryDateTo, limit, offset);
		LOG.info("Exiting viewExportLetterofCreditMasterTransactions of ExportLetterOfCreditApiController.Processing done here.");
		return new ResponseEntity<ExportLetterOfCreditMasterList>(exportLetterOfCreditMasterList, HttpStatus.OK);
	}

	/**
	 * Returns list of export letter of credit event transactions matching the requested parameters
	 */
	@Override
	public ResponseEntity<ExportLetterOfCreditEventList> viewExportLetterofCreditEventTransactions(
			@Size(max = 35) @Valid String entityShortName, @Size(max = 35) @Valid String entityName,
			@Size(max = 35) @Valid String beneficiaryName, @Size(max = 16) @Valid String bankReference,
			@Size(max = 64) @Valid String issuersReference, @Size(max = 35) @Valid String applicant,
			@Pattern(regexp = "[A-Z]{3,3}") @Valid String currency, @Valid String expiryDateFrom,
			@Valid String expiryDateTo, @Size(max = 16) @Valid String refId, @Size(max = 16) @Valid String actionType,
			@Size(max = 16) @Valid String action,
			@Min(1) @Max(1000) @Valid Integer limit, @Min(0) @Max(999) @Valid Integer offset,
			@Size(max = 255) @Valid String sort, @Valid String sortOrder)
					throws TurbineException, PortletException {
		// Unlike the master list, this endpoint requires a transaction reference. The event list
		// is scoped to one letter of credit.
		LOG.info("Inside viewExportLetterofCreditEventTransactions of ExportLetterOfCreditApiController.");
		ExportLetterOfCreditEventList exportLetterOfCreditEventList = null;
		// The reference is checked before any filters are copied, so a rejected request leaves the
		// run-data parameters unchanged.
		GTPRunData data = this.openAPIRunData.getGtpRundata();
		if(!StringUtils.isBlank(refId)) { 	
			// The refId must belong to the user's company under product code "EL". For example, a
			// non-blank refId owned by another company gets the "unauthorized" business validation
			// error.
			if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "EL", refId, null)) {
				throw new GTPBusinessValidationException(UNAUTHORIZED);
			}
		} else{
			// A blank refId (null, empty or only whitespace) is rejected with the "en" localized
			// REFERENCE_ID_NOT_NULL text, not with "unauthorized".
			throw new GTPBusinessValidationException(Localization.getString("en", "REFERENCE_ID_NOT_NULL"));
		}	
		data.getParameters().add("entity",entityShortName);
		data.getParameters().add("applicant_name",applicant);
		data.getParameters().add("bo_ref_id",bankReference);
		data.getParameters().add("beneficiary_name",beneficiaryName);
		data.getParameters().add("cur_code",currency);
		// The checked refId is stored under "referenceid" so the service can limit events to that
		// transaction.
		data.getParameters().add("referenceid",refId);
		
		// sortOrder is forwarded only by this list endpoint; the master list does not add it.
		data.getParameters().add("sortOrder",sortOrder);
		
		// The expiry range, limit and offset are passed as arguments, the same as in the master
		// list call.
		exportLetterOfCreditEventList = exportLetterofCreditService.viewExportLetterofCreditEventTransactions(data, expiryDateFrom, expiryDateTo,limit,offset);
		LOG.info("Exiting viewExportLetterofCreditEventTransactions of ExportLetterOfCreditApiController.Processing done here.");
		return new ResponseEntity<ExportLetterOfCreditEventList>(exportLetterOfCreditEventList, HttpStatus.OK);
	}

	/**
	 * Returns the details of the letter of credit record matching the requested letter of credit id
	 */
	@Override
	public ResponseEntity<ExportLetterofCreditMaster> viewExportLetterofCreditMasterDetails(
			@ApiParam(value = "System generated reference id for the letter of credit transaction", required = true) @PathVariable("id")  
			@Size(max=16)
			String id)
					throws TurbineException, JsonProcessingException {
		GTPRunData data = this.openAPIRunData.getGtpRundata();
		List<ValidationFailure> ve = new ArrayList<>();		
		// The ownership check runs only when id is non-blank. A blank id skips it and goes
		// straight to the service lookup.
		if(StringUtils.isNotBlank(id) && !Utils.validateRefId(String.valueOf(openAPIRunData.getGtpRundata()
				.getGtpUser()
				.getCompanyId()), "EL", id, null)){
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		if (!ve.isEmpty()) {
			throw new ValidationsFieldsException(ve);
		}
		// The id has passed the company check (or is blank), and the run data is passed along for
		// the service's own use.
		ExportLetterofCreditMaster masterELCDetails = exportLetterofCreditService.viewExportLetterofCreditMasterDetails(data,id);
		return new ResponseEntity<>(masterELCDetails, HttpStatus.OK);
	}

	/**
	 * Returns the details of the event record matching the requested event id
	 */
	@Override
	public ResponseEntity<ExportLetterOfCreditEvent> viewExportLetterofCreditEventsDetails(
			@ApiParam(value = "System generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") 
			@Size(max=16)
			String eventId)
					throws TurbineException, PortletException {
		GTPRunData data = this.openAPIRunData.getGtpRundata();
		// The event is resolved from its event id by the service, which receives the run data.
		// This handler does no reference check of its own.
		ExportLetterOfCreditEvent eventTransactions = exportLetterofCreditService.getElcDetailsFromEventId(data,eventId);
		return new ResponseEntity<>(eventTransactions, HttpStatus.OK);
	}

	/**
	 * Fetch configuration for the Export Letter Of Credit
	 */
	@Override
	public ResponseEntity<ConfigurationList> viewExportLetterofCreditConfiguration()
					throws TurbineException, PortletException {
		// Configuration does not depend on the request, so no run data is fetched or passed.
		return new ResponseEntity<>(exportLetterofCreditService.getExportLetterofCreditConfiguration(), HttpStatus.OK);
	}
	
	/**
	 * Delete the draft Export Letter Of Credit
	 */
	@Override
	public ResponseEntity<DeleteDraftResponse> deleteDraftExportLetterofCredit(String eventId)
					throws Exception {
		// The service gets the event id and the run data. Its response object is returned
		// unchanged with status OK.
		DeleteDraftResponse deleteDraftResponse = exportLetterofCreditService.deleteDraftExportLetterofCredit(eventId, openAPIRunData.getGtpRundata());
		return new ResponseEntity<>(deleteDraftResponse, HttpStatus.OK);
	}


	/**
	 * The Idempotency-Key argument is not read in this method. Replay is decided only by the
	 * "Resource-Id" request parameter.
	 */
	@Override
	public ResponseEntity<ELCRemittanceLetterResponse> remittanceLetterExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to request for remittance letter for the letter of credit to the exporter", required = true) @Valid @RequestBody ELCRemittanceLetter exportLCRemittanceLetter)
			throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
		// When "Resource-Id" is non-blank, the letter is fetched by that value, together with the
		// request body, instead of being generated again. A blank or missing value falls through
		// to generation.
		if(StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
			return new ResponseEntity<>(exportLetterofCreditService.fetchELCRemmitanceDetailsUsingUUID(exportLCRemittanceLetter,
														openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"),openAPIRunData.getGtpRundata())
					,HttpStatus.OK);
		}
		// Reached only when no Resource-Id is present, so each such call asks the service to
		// generate a new remittance letter.
		ELCRemittanceLetterResponse elcRemittanceLetterResponse = exportLetterofCreditService.generateELCRemittanceLetter(exportLCRemittanceLetter,
				openAPIRunData.getGtpRundata());
		return new ResponseEntity<>(elcRemittanceLetterResponse, HttpStatus.OK);
	}
	/**
	 * Same replay rule as the remittance letter: a non-blank "Resource-Id" returns the fetched
	 * master details and skips both the ownership check and submission.
	 */
	@Override
	public ResponseEntity<ELCAssignmentResponse> assignmentExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to transfer partial or full amount of export letter of credit", required = true) @Valid @RequestBody ELCAssignment exportLCAssignment)
			throws TurbineException, PortletException, JSONException, JsonProcessingException {
		if(StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
			return new ResponseEntity<>(exportLetterofCreditService.fetchELCMasterDetailsUsingUUID(
					openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"),exportLCAssignment,
					openAPIRunData.getGtpRundata()),HttpStatus.OK);
		}
		// The master identity from the body is the transaction to assign, so it is checked before
		// anything is submitted.
		String id = exportLCAssignment.getMasterIdentity(); 
		// A blank id, or one that does not exist for the user's company under "EL", is rejected as
		// unauthorized with field "id" and the id as message argument. This check uses
		// ValidateELInformation.validateReferenceIdExists rather than Utils.validateRefId.
		if(StringUtils.isBlank(id) 
				|| !ValidateELInformation.validateReferenceIdExists(String.valueOf(openAPIRunData.getGtpRundata().getGtpUser()
						.getCompanyId()), "EL", id)){
			throw new GTPBusinessValidationException(UNAUTHORIZED,"id",new Object[]{id});
		} 
		// Only runs after the master identity has passed the company check.
		ELCAssignmentResponse elcAssignmentResponse = exportLetterofCreditService.submitExportLetterofCreditAssignment(exportLCAssignment,
					openAPIRunData.getGtpRundata());
		return new ResponseEntity<>(elcAssignmentResponse, HttpStatus.OK);
	}
	
	/**
	 * Uses the separately injected message-to-bank service. Replay is again triggered by a
	 * non-blank "Resource-Id", but only the body and run data are passed to the fetch, not the
	 * Resource-Id value.
	 */
	@Override
	public ResponseEntity<ELCMessageSucessResponse> submitMessageToBankExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours",required=true) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to create Export LC message to bank",required=true) @Valid @RequestBody ELCMessageToBank elCMessage)
			throws PortletException, TurbineException, JSONException, JsonProcessingException {
		if(StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
			return new ResponseEntity<>(exportLetterOfCreditMessageToBankService.fetchELCMessageToBankDetailsUsingUUID(elCMessage,
					openAPIRunData.getGtpRundata()),HttpStatus.OK);
		}
		// With no Resource-Id, the message is submitted. This handler performs no reference check
		// before submitting.
		ELCMessageSucessResponse elcMessageToBankResponse = exportLetterOfCreditMessageToBankService.submitMessageToBankExportLetterOfCredit(elCMessage,
					openAPIRunData.getGtpRundata());
			return new ResponseEntity<>(elcMessageToBankResponse,HttpStatus.OK);
	}
	
	/**
	 * Saves a draft remittance letter. There is no Resource-Id branch, so every call reaches
	 * saveDraftELCRemittanceLetter.
	 */
	@Override
	public ResponseEntity<SaveELCRemittanceLetterResponse> saveRemittanceLetterExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to create and save remittance letter request", required = true) @Valid @RequestBody SaveELCRemittanceLetter exportLCAssignment)
			throws GTPBusinessValidationException, GTPException, PortletException, TurbineSecurityException {
		// The request body and run data go to the service as they are. Any business validation
		// failure comes back as a thrown GTPBusinessValidationException.
		SaveELCRemittanceLetterResponse saveELCRemittanceLetterResponse = exportLetterofCreditService.saveDraftELCRemittanceLetter(exportLCAssignment,
				openAPIRunData.getGtpRundata());
		return new ResponseEntity<>(saveELCRemittanceLetterResponse, HttpStatus.OK);
	}

}
