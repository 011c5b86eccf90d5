/*
 * Serves the issued undertaking read operations by passing request arguments to
 * IssuedUndertakingService together with the shared GTPRunData, and wraps each result in a 200
 * response. The list operations first copy each non-blank filter into that run data under the
 * parameter name the service side reads; for example, applicant becomes applicant_name and
 * bankReference becomes bo_ref_id. limit and offset are passed separately. The master detail
 * operation checks the id prefix before anything else, and no operation catches exceptions, so
 * service failures reach the caller unchanged.
 */
package com.peltedex.openapi.api.issuedundertaking;

import com.peltedex.openapi.api.services.issuedundertaking.IssuedUndertakingService;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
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
 * Spring registers this as a controller and takes the request mappings from the
 * IssuedUndertakingApi methods it overrides.
 */
@Controller
public class IssuedUndertakingApiController implements IssuedUndertakingApi {



	/**
	 * Supplies the GTPRunData that every operation passes to the service; the list operations also
	 * add their filters to it before the call.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	
	
	/**
	 * Does the lookup and mapping for all four operations; this class only prepares its inputs and
	 * wraps its results.
	 */
	@Autowired
	IssuedUndertakingService service;
	
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingApiController.class);
	@Override
	public ResponseEntity<IssuedUndertakingEvent> viewIssuedUndertakingEventDetails(@Size(max=20) @ApiParam(value = "System Generated event id for the event within an undertaking transaction",required=true) @PathVariable("eventId") String eventId)
			 throws GTPException{
		
		  // The event id goes to the service exactly as received, along with the run data.
		  IssuedUndertakingEvent issuedUndertakingEvent = service.viewIssuedUndertakingEventDetails(eventId, openAPIRunData.getGtpRundata());
		return new ResponseEntity<IssuedUndertakingEvent>(issuedUndertakingEvent, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<IssuedUndertakingEventList> viewIssuedUndertakingEventTransactions(
			@ApiParam(value = "System Generated reference id for the undertaking transaction") @Size(max = 20) @Valid @RequestParam(value = "refId", required = false) String refId,
			@ApiParam(value = "The Entity id for the Applicant") @Size(max = 35) @Valid @RequestParam(value = "entity", required = false) String entity,
			@ApiParam(value = "The Full Name of the Applicant")  @Size(max = 35) @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Size(max = 16) @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@ApiParam(value = "The reference id assigned to the undertaking by the Applicant") @Size(max = 16) @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@ApiParam(value = "The Full Name of the Beneficiary") @Size(max=35) @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@ApiParam(value = "The Full Name of the Counter Beneficiary") @Size(max=35) @Valid @RequestParam(value = "counterBeneficiary", required = false) String counterBeneficiary,
			@ApiParam(value = "The currency used for the undertaking")  @Size(max=3) @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." , defaultValue = "10") @Min(1)@Max(1000) @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." , defaultValue = "0") @Min(0)@Max(999) @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException{
		
		// The filters are added to this run data object itself, so the service reads them through
		// data rather than as method arguments.
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Only non-blank values are added, so an omitted or whitespace-only filter leaves no entry
		// for the service to read.
		if(StringUtils.isNotBlank(entity))
			data.getParameters().add("entity", entity);
		
		// The system reference arrives as refId but is stored as ref_id; this key exists only in
		// the event list.
		if(StringUtils.isNotBlank(refId))
			data.getParameters().add("ref_id", refId);
		
		if(StringUtils.isNotBlank(applicant))
			data.getParameters().add("applicant_name", applicant);
		
		if(StringUtils.isNotBlank(bankReference))
			data.getParameters().add("bo_ref_id", bankReference);
		
		if(StringUtils.isNotBlank(senderReference))
			data.getParameters().add("cust_ref_id", senderReference);
		
		if(StringUtils.isNotBlank(beneficiary))
			data.getParameters().add("beneficiary_name", beneficiary);
		
		// The counter beneficiary filter goes under the composite key
		// CUBeneProductPartyDetails@name, not under a plain name like the other filters.
		if(StringUtils.isNotBlank(counterBeneficiary))
			data.getParameters().add("CUBeneProductPartyDetails@name", counterBeneficiary);
		
		if(StringUtils.isNotBlank(currency))
			data.getParameters().add("cur_code", currency);
		
		LOG.debug("viewIssuedUndertakingEventTransactions call");
		// limit and offset come in with the declared defaults of 10 and 0 when omitted, and are
		// passed on without further checks.
		IssuedUndertakingEventList eventList = service.viewIssuedUndertakingEventTransactions(data, limit, offset);
		return new ResponseEntity<IssuedUndertakingEventList>(eventList,HttpStatus.OK);
	}

	@Override
	public ResponseEntity<IssuedUndertakingMaster> viewIssuedUndertakingMasterDetails(@ApiParam(value = "The unique transaction Id assigned to the undertaking by the system", required=true) @Size(max = 20) @PathVariable("id") String id) throws GTPException {
		// only issued undertaking (BG) transactions may be viewed here
		if(id.length() < 2 || !"BG".equalsIgnoreCase(id.substring(0,2))) {
			// Reached for ids shorter than two characters, which are tested first so
			// substring(0,2) cannot throw, and for ids not starting with BG in any letter case.
			// For example, bg0001 passes, while LC0001 and B both end here.
			throw new GTPBusinessValidationException("unauthorized");
		}
		IssuedUndertakingMaster masterDetails = service.viewIssuedUndertakingMasterDetails(id,openAPIRunData.getGtpRundata());
		
		return new ResponseEntity<IssuedUndertakingMaster>(masterDetails, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<IssuedUndertakingMasterList> viewIssuedUndertakingMasterTransactions(
			@ApiParam(value = "The Entity id for the Applicant") @Size(max = 35) @Valid @RequestParam(value = "entity", required = false) String entity,
			@ApiParam(value = "The Full Name of the Applicant") @Size(max = 35) @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Size(max = 16) @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@ApiParam(value = "The reference id assigned to the undertaking by the Applicant") @Size(max = 16) @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@ApiParam(value = "The Full Name of the Beneficiary") @Size(max = 35) @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@ApiParam(value = "The currency used for the undertaking") @Size(max = 3) @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam(value = "The Full Name of the Counter Beneficiary") @Size(max = 35) @Valid @RequestParam(value = "counterBeneficiary", required = false) String counterBeneficiary,
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." , defaultValue = "10") @Min(1)@Max(1000) @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." , defaultValue = "0") @Min(0)@Max(999) @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {
		
		// Applies the same filter copying as the event list, without refId and under identical
		// keys, so both services receive a given filter under the same name.
		GTPRunData data = openAPIRunData.getGtpRundata();
		if(StringUtils.isNotBlank(entity))
			data.getParameters().add("entity", entity);
		
		if(StringUtils.isNotBlank(applicant))
			data.getParameters().add("applicant_name", applicant);
		
		if(StringUtils.isNotBlank(bankReference))
			data.getParameters().add("bo_ref_id", bankReference);
		
		if(StringUtils.isNotBlank(senderReference))
			data.getParameters().add("cust_ref_id", senderReference);
		
		if(StringUtils.isNotBlank(beneficiary))
			data.getParameters().add("beneficiary_name", beneficiary);
		
		if(StringUtils.isNotBlank(currency))
			data.getParameters().add("cur_code", currency);
		
		if(StringUtils.isNotBlank(counterBeneficiary))
			data.getParameters().add("CUBeneProductPartyDetails@name", counterBeneficiary);
		
		// limit and offset are passed separately from the run data, already defaulted to 10 and 0
		// when the client omits them.
		IssuedUndertakingMasterList masterList = service.viewIssuedUndertakingMasterTransactions(data ,limit,offset);
		return new ResponseEntity<IssuedUndertakingMasterList>(masterList,HttpStatus.OK);
	}

}
