/*
 * Controller behind the undertaking-advised endpoints, delegating each request to
 * UndertakingAdvisedService together with the GTPRunData taken from the injected OpenApiRunData.
 * The list handlers copy every non-blank filter into that run data's parameters under portal key
 * names before calling the service. The service therefore receives the filters through the shared
 * run data, while limit and offset are passed as arguments, so the parameters must be added before
 * the service call. The master-detail handler calls the service only for ids beginning with "BR"
 * in any case, and throws GTPBusinessValidationException otherwise.
 */
package com.peltedex.openapi.api.undertakingadvised;

import com.peltedex.openapi.api.services.undertakingadvised.UndertakingAdvisedService;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEvent;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingEventList;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMaster;
import com.peltedex.openapi.model.undertakingadvised.ReceivedUndertakingMasterList;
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

@Controller("UndertakingAdvisedApiController")
public class UndertakingAdvisedApiController implements UndertakingAdvisedApi {
	/**
	 * Performs the actual lookups. Every handler ends in one call to it.
	 */
	@Autowired
	UndertakingAdvisedService service;

	/**
	 * Source of the GTPRunData passed to every service call. The list handlers also write their
	 * filter parameters into it.
	 */
	@Autowired
	OpenApiRunData openApiRunData;

	private static final Logger LOG = LoggerFactory.getLogger(UndertakingAdvisedApiController.class);

	@Override
	public ResponseEntity<ReceivedUndertakingEvent> viewReceivedUndertakingEventDetails(
			@Size(max = 20) @ApiParam(value = "System Generated event id for the event within an undertaking transaction", required = true) @PathVariable("eventId") String eventId)
			throws GTPException {
		// The event id is forwarded unchanged, with no prefix check like the one the master-detail
		// handler applies.
		ReceivedUndertakingEvent eventDetails = service.viewReceivedUndertakingEventDetails(eventId,
				this.openApiRunData.getGtpRundata());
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
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {
		// Blank filters (null, empty or whitespace-only) are skipped rather than added. Non-blank
		// ones are renamed to portal keys: refId to ref_id, beneficiary to beneficiary_name,
		// bankReference to bo_ref_id, applicant to applicant_name and currency to cur_code, while
		// entity keeps its name.
		if (StringUtils.isNotBlank(refId)) {
			this.openApiRunData.getGtpRundata().getParameters().add("ref_id", refId);
		}
		if (StringUtils.isNotBlank(entity)) {
			this.openApiRunData.getGtpRundata().getParameters().add("entity", entity);
		}
		if (StringUtils.isNotBlank(beneficiary)) {
			this.openApiRunData.getGtpRundata().getParameters().add("beneficiary_name", beneficiary);
		}
		if (StringUtils.isNotBlank(bankReference)) {
			this.openApiRunData.getGtpRundata().getParameters().add("bo_ref_id", bankReference);
		}
		if (StringUtils.isNotBlank(applicant)) {
			this.openApiRunData.getGtpRundata().getParameters().add("applicant_name", applicant);
		}
		if (StringUtils.isNotBlank(currency)) {
			this.openApiRunData.getGtpRundata().getParameters().add("cur_code", currency);
		}
		// Runs after all filters are in the run data. limit and offset arrive already defaulted to
		// 10 and 0 when the request omits them.
		ReceivedUndertakingEventList eventList = service.viewReceivedUndertakingEventTransactions(limit, offset,
				this.openApiRunData.getGtpRundata());
		return new ResponseEntity<>(eventList, HttpStatus.OK);
	}

	/**
	 * "BR123" and "br123" both pass because equalsIgnoreCase is used, while "LC123" is rejected.
	 * The length test keeps substring(0, 2) from throwing on ids shorter than two characters, such
	 * as "B", which also take the rejecting branch.
	 */
	@Override
	public ResponseEntity<ReceivedUndertakingMaster> viewReceivedUndertakingMasterDetails(
			@Size(max = 20) @ApiParam(value = "The unique transaction Id assigned to the undertaking by the system", required = true) @PathVariable("id") String id)
			throws GTPException {
		// only received undertakings (ids prefixed "BR") may be viewed here
		if (id.length() >= 2 && id.substring(0, 2).equalsIgnoreCase("BR")) {
			ReceivedUndertakingMaster masterDetails = service.viewReceivedUndertakingMasterDetails(id,
					this.openApiRunData.getGtpRundata());
			return new ResponseEntity<>(masterDetails, HttpStatus.OK);
		} else {
			LOG.debug("unauthorized");
			// The rejection is thrown rather than returned as a ResponseEntity, so the HTTP status
			// comes from whatever handles GTPBusinessValidationException.
			throw new GTPBusinessValidationException("unauthorized");
		}

	}

	@Override
	public ResponseEntity<ReceivedUndertakingMasterList> viewReceivedUndertakingMasterTransactions(
			@Size(max = 20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
			@Size(max = 35) @ApiParam(value = "The Entity id for the Beneficiary") @Valid @RequestParam(value = "entity", required = false) String entity,
			@Size(max = 35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@Size(max = 35) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@Size(max = 3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {
		// Uses the same filter-to-key mapping as the event list, so the service sees identical
		// parameter names for both kinds of list.
		if (StringUtils.isNotBlank(refId)) {
			this.openApiRunData.getGtpRundata().getParameters().add("ref_id", refId);
		}
		if (StringUtils.isNotBlank(entity)) {
			this.openApiRunData.getGtpRundata().getParameters().add("entity", entity);
		}
		if (StringUtils.isNotBlank(beneficiary)) {
			this.openApiRunData.getGtpRundata().getParameters().add("beneficiary_name", beneficiary);
		}
		if (StringUtils.isNotBlank(bankReference)) {
			this.openApiRunData.getGtpRundata().getParameters().add("bo_ref_id", bankReference);
		}
		if (StringUtils.isNotBlank(applicant)) {
			this.openApiRunData.getGtpRundata().getParameters().add("applicant_name", applicant);
		}
		if (StringUtils.isNotBlank(currency)) {
			this.openApiRunData.getGtpRundata().getParameters().add("cur_code", currency);
		}
		// As with events, paging goes as arguments and the filters travel only in the run data.
		ReceivedUndertakingMasterList masterList = service.viewReceivedUndertakingMasterTransactions(limit, offset,
				this.openApiRunData.getGtpRundata());
		return new ResponseEntity<>(masterList, HttpStatus.OK);
	}

}
