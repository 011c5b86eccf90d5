/*
 * Serves the undertaking-advised endpoints by handing each request to UndertakingAdvisedService,
 * together with the run data taken from the injected OpenApiRunData. The two detail handlers pass
 * their path id straight through, except that the master lookup first rejects ids not starting
 * with BR in any letter case. The two list handlers copy each non-blank filter into the run data's
 * parameters under a backend key such as ref_id or cur_code. They pass limit and offset as
 * separate arguments, so the service receives the filters only through the run data. Every
 * successful result is wrapped in a 200 OK response, and exceptions propagate unchanged.
 */
package com.peltedex.openapi.api.undertakingadvised.l3;

import com.peltedex.openapi.api.services.undertakingadvised.l3.UndertakingAdvisedService;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.l3.ReceivedUndertakingMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The explicit bean name replaces the default name Spring would derive from the class name.
 */
@Controller("UndertakingAdvisedApiControllerOpenAPI")
public class UndertakingAdvisedApiController implements UndertakingAdvisedApi {
		
	/**
	 * Performs the actual lookups; each handler makes exactly one call on it.
	 */
	@Autowired
	UndertakingAdvisedService service;
	
	/**
	 * Source of the run data handed to the service. The list handlers write their filters into its
	 * parameters before calling the service, so that call must come after the filter steps.
	 */
	@Autowired
	OpenApiRunData openApiRunData;
	
	/**
	 * Used only by the BR prefix check in the master lookup.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(UndertakingAdvisedApiController.class);
	/**
	 * Passes the event id to the service with no check of its own. Whatever the service returns
	 * becomes the body of a 200 response.
	 */
	@Override
	public ResponseEntity<ReceivedUndertakingEvent> viewReceivedUndertakingEventDetails(
			@Size(max = 20) @ApiParam(value = "System Generated event id for the event within an undertaking transaction", required = true) @PathVariable("eventId") String eventId)
			throws GTPException {
		ReceivedUndertakingEvent eventDetails = service.viewReceivedUndertakingEventDetails(eventId, openApiRunData.getGtpRundata());
		return new ResponseEntity<>(eventDetails, HttpStatus.OK);

		
	}

	@Override
	public ResponseEntity<ReceivedUndertakingEventList> viewReceivedUndertakingEventTransactions(
			@Size(max = 20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
			@Size(max = 35) @ApiParam(value = "The Entity id for the Beneficiary") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@Size(max = 35) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@Size(max = 3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {
		// isNotBlank skips a filter that is absent, empty or only whitespace, such as refId=%20,
		// so no empty key reaches the parameters. A real value is stored under ref_id.
		if(StringUtils.isNotBlank(refId))
			openApiRunData.getGtpRundata().getParameters().add("ref_id", refId);
		
		if(StringUtils.isNotBlank(entity))
			openApiRunData.getGtpRundata().getParameters().add("entity", entity);
		
		// Several query names map to different keys: beneficiary to beneficiary_name,
		// bankReference to bo_ref_id, applicant to applicant_name and currency to cur_code.
		if(StringUtils.isNotBlank(beneficiary))
			openApiRunData.getGtpRundata().getParameters().add("beneficiary_name", beneficiary);
		
		if(StringUtils.isNotBlank(bankReference))
			openApiRunData.getGtpRundata().getParameters().add("bo_ref_id", bankReference);

		if(StringUtils.isNotBlank(applicant))
			openApiRunData.getGtpRundata().getParameters().add("applicant_name", applicant);
		
		
		if(StringUtils.isNotBlank(currency))
			openApiRunData.getGtpRundata().getParameters().add("cur_code", currency);
		
		// limit and offset go to the service as arguments rather than as parameters. When a client
		// omits them, Spring substitutes the declared defaults of 10 and 0, so they arrive here
		// non-null.
		ReceivedUndertakingEventList eventList = service.viewReceivedUndertakingEventTransactions( limit, offset, openApiRunData.getGtpRundata());
	
		return new ResponseEntity<>(eventList, HttpStatus.OK);
		
	}

	@Override
	public ResponseEntity<ReceivedUndertakingMaster> viewReceivedUndertakingMasterDetails(
			@Size(max = 20) @ApiParam(value = "The unique transaction Id assigned to the undertaking by the system", required = true) @PathVariable("id") String id)
			throws GTPException {
		// only received undertakings (BR product) may be viewed here
		if (!StringUtils.startsWithIgnoreCase(id, "BR")) {
			// Any id that fails the case-insensitive BR prefix test stops here. BR00012 and
			// br00012 continue, while IU00012 never reaches the service.
			LOG.debug("unauthorized");
			// The failure is reported as a business validation exception with the message
			// unauthorized, rather than as a response built in this class.
			throw new GTPBusinessValidationException("unauthorized");
		}
		
		// Reached only after the prefix check has passed.
		ReceivedUndertakingMaster masterDetails = service.viewReceivedUndertakingMasterDetails(id, openApiRunData.getGtpRundata());
		return new ResponseEntity<>(masterDetails, HttpStatus.OK);

	}

	@Override
	public ResponseEntity<ReceivedUndertakingMasterList> viewReceivedUndertakingMasterTransactions(
			@Size(max = 20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
			@Size(max = 35) @ApiParam(value = "The Entity id for the Beneficiary") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@Size(max = 35) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@Size(max = 3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Min(1L) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {
		// Uses the same key mapping and blank rule as the event list, so both lists treat a given
		// filter alike.
		if(StringUtils.isNotBlank(refId))
			openApiRunData.getGtpRundata().getParameters().add("ref_id", refId);
		
		if(StringUtils.isNotBlank(entity))
			openApiRunData.getGtpRundata().getParameters().add("entity", entity);
		
		if(StringUtils.isNotBlank(beneficiary))
			openApiRunData.getGtpRundata().getParameters().add("beneficiary_name", beneficiary);
		
		if(StringUtils.isNotBlank(bankReference))
			openApiRunData.getGtpRundata().getParameters().add("bo_ref_id", bankReference);
		
		if(StringUtils.isNotBlank(applicant))
			openApiRunData.getGtpRundata().getParameters().add("applicant_name", applicant);
		
		
		if(StringUtils.isNotBlank(currency))
			openApiRunData.getGtpRundata().getParameters().add("cur_code", currency);
		// Passes limit and offset together with the run data, which now holds any filters added
		// above. The returned list becomes the 200 response body.
		ReceivedUndertakingMasterList masterList = service.viewIssuedUndertakingMasterTransactions( limit, offset, openApiRunData.getGtpRundata());
	
		return new ResponseEntity<>(masterList, HttpStatus.OK);

	}

}
