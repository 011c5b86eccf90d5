/*
 * Serves the issued-undertaking endpoints by passing each request to IssuedUndertakingService
 * together with the run data supplied by the injected OpenApiRunData. The single-record methods
 * pass the id straight through, except that a master id must start with "BG" (case ignored) or a
 * GTPBusinessValidationException is thrown before the service is reached. The list methods copy
 * each non-blank filter into the run data's parameters under the key names the service receives,
 * then pass that run data with limit and offset. Each result is wrapped in a 200 response, and any
 * GTPException from the service propagates unchanged.
 */
package com.peltedex.openapi.api.issuedundertaking.l3;

import com.peltedex.openapi.api.services.issuedundertaking.l3.IssuedUndertakingService;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMaster;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMasterList;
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
 * The explicit bean name replaces the one Spring would derive from the class name; any lookup of
 * this controller by name must use it.
 */
@Controller("IssuedUndertakingApiControllerOpenAPI")
public class IssuedUndertakingApiController implements IssuedUndertakingApi {

	/**
	 * Each method reads its run data from here. The list methods add their filters to the object
	 * returned by getGtpRundata, so the service sees those filters only through that object.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Does the actual retrieval; this controller only adapts request parameters to the service's
	 * arguments.
	 */
	@Autowired
	IssuedUndertakingService service;

	/**
	 * Used only to log a rejected master id.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingApiController.class);


	@Override
	public ResponseEntity<IssuedUndertakingEvent> viewIssuedUndertakingEventDetails(@Size(max=20)@ApiParam(value = "System Generated event id for the event within an undertaking transaction",required=true) @PathVariable("eventId") String eventId) throws GTPException {
		
		  // The event id goes on exactly as received, together with the current run data.
		  IssuedUndertakingEvent issuedUndertakingEvent = service.viewIssuedUndertakingEventDetails(eventId, openAPIRunData.getGtpRundata());
		  
	      return new ResponseEntity<IssuedUndertakingEvent>(issuedUndertakingEvent, HttpStatus.OK);
	}

	/**
	 * Turns the optional query filters into run-data parameters before asking the service for one
	 * page of events.
	 */
	@Override
	public ResponseEntity<IssuedUndertakingEventList> viewIssuedUndertakingEventTransactions(@Size(max=20) @ApiParam(value = "System Generated reference id for the undertaking transaction") @Valid @RequestParam(value = "refId", required = false) String refId
																				,@Size(max=35) @ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity
																				,@Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant
																				,@Size(max=16) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference
																				,@Size(max=16) @ApiParam(value = "The reference id assigned to the undertaking by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference
																				,@Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary
																				,@Size(max=35) @ApiParam(value = "The Full Name of the Counter Beneficiary") @Valid @RequestParam(value = "counterBeneficiary", required = false) String counterBeneficiary
																				,@Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency
																				
																				,@Min(1)@Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size."  , defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit
																				,@Min(0)@Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more."  , defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws GTPException {
																				
	// Fetched once, so that every filter below lands in the same parameters object that is later
	// passed to the service.
	GTPRunData data = this.openAPIRunData.getGtpRundata();
	
		// isNotBlank is false for null, "" and whitespace such as "  ", so an omitted or blank
		// filter adds no parameter at all rather than an empty one.
		if(StringUtils.isNotBlank(entity)) {
			data.getParameters().add("entity", entity);
		}
		
		if(StringUtils.isNotBlank(refId)) {
			// The request name refId is stored as ref_id; the service receives these renamed keys,
			// not the query names.
			data.getParameters().add("ref_id", refId);
		}
	
		if(StringUtils.isNotBlank(applicant)) {
			data.getParameters().add("applicant_name", applicant);
		}
		
		if(StringUtils.isNotBlank(bankReference)) {
			// The bank's reference is stored under bo_ref_id, while the applicant's own reference
			// goes under cust_ref_id below.
			data.getParameters().add("bo_ref_id", bankReference);
		}
		
		if(StringUtils.isNotBlank(senderReference)) {
			data.getParameters().add("cust_ref_id", senderReference);
		}
		
		if(StringUtils.isNotBlank(beneficiary)) {
			data.getParameters().add("beneficiary_name", beneficiary);
		}
		
		if(StringUtils.isNotBlank(counterBeneficiary)) {
			// The counter-beneficiary name uses the key CUBeneProductPartyDetails@name, unlike the
			// plain keys of the other filters.
			data.getParameters().add("CUBeneProductPartyDetails@name", counterBeneficiary);
		}
		
		if(StringUtils.isNotBlank(currency)) {
			data.getParameters().add("cur_code", currency);
		}
		
		// All additions must happen before this call. Limit and offset travel as separate
		// arguments, not as parameters, and default to 10 and 0 when absent from the request.
		IssuedUndertakingEventList eventList = service.viewIssuedUndertakingEventTransactions(data, limit, offset);
		
	      return new ResponseEntity<IssuedUndertakingEventList>(eventList, HttpStatus.OK);
	}

	/**
	 * Checks the id prefix and then delegates; only ids passing the check reach the service.
	 */
	@Override
	public ResponseEntity<IssuedUndertakingMaster> viewIssuedUndertakingMasterDetails(@Size(max=20)@ApiParam(value = "The unique transaction Id assigned to the undertaking by the system",required=true) @PathVariable("id") String id) throws GTPException {
		
		// only issued undertaking ids (prefix "BG") are served by this API
		if (!StringUtils.startsWithIgnoreCase(id, "BG")) {
			// Logged at debug level only, and the message does not include the rejected id.
			LOG.debug("unauthorized");
			// Leaves before the service is called. For example, "bg0001" passes because case is
			// ignored, while "LC0001" ends here; a null id would also end here, since
			// startsWithIgnoreCase returns false for null.
			throw new GTPBusinessValidationException("unauthorized");
		}
		
		// At this point the id is known to start with "BG" in some case.
		IssuedUndertakingMaster masterDetails = service.viewIssuedUndertakingMasterDetails(id, openAPIRunData.getGtpRundata());
		
		return new ResponseEntity<IssuedUndertakingMaster>(masterDetails, HttpStatus.OK);
	}
	
	/**
	 * Builds the same run-data parameters as the event list except ref_id, then requests one page
	 * of master records.
	 */
	@Override
	public ResponseEntity<IssuedUndertakingMasterList> viewIssuedUndertakingMasterTransactions(
																			  @Size(max=35) @ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity
																			, @Size(max=35) @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant
																			, @Size(max=16) @ApiParam(value = "The unique reference id assigned to the undertaking by the issuing bank. This can also be referred to as IU Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference
																			, @Size(max=16) @ApiParam(value = "The reference id assigned to the undertaking by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference
																			, @Size(max=35) @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary
																			, @Size(max=3) @ApiParam(value = "The currency used for the undertaking") @Valid @RequestParam(value = "currency", required = false) String currency
																			, @Size(max=35) @ApiParam(value = "The Full Name of the Counter Beneficiary") @Valid @RequestParam(value = "counterBeneficiary", required = false) String counterBeneficiary
																			, @Min(1)@Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size."  , defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit
																			, @Min(0)@Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more."  , defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws GTPException {
	
		// As in the event list, the filters below are added to this object, which is the one
		// handed to the service.
		GTPRunData data = this.openAPIRunData.getGtpRundata();
	
		// Blank or missing filters are skipped, so a request with no filters passes the run data
		// with no filter parameters added here.
		if(StringUtils.isNotBlank(entity)) {
			data.getParameters().add("entity", entity);
		}
		
		if(StringUtils.isNotBlank(applicant)) {
			data.getParameters().add("applicant_name", applicant);
		}
		
		if(StringUtils.isNotBlank(bankReference)) {
			data.getParameters().add("bo_ref_id", bankReference);
		}
		
		if(StringUtils.isNotBlank(senderReference)) {
			data.getParameters().add("cust_ref_id", senderReference);
		}
		
		if(StringUtils.isNotBlank(beneficiary)) {
			data.getParameters().add("beneficiary_name", beneficiary);
		}
		
		// The key names here match those in the event list, so a change to one mapping usually
		// needs the same change in both methods.
		if(StringUtils.isNotBlank(currency)) {
			data.getParameters().add("cur_code", currency);
		}
		
		if(StringUtils.isNotBlank(counterBeneficiary)) {
			data.getParameters().add("CUBeneProductPartyDetails@name", counterBeneficiary);
		}
		
		// Runs only after every non-blank filter has been added; limit and offset pass through
		// unchanged.
		IssuedUndertakingMasterList masterList = service.viewIssuedUndertakingMasterTransactions(data, limit, offset);
		
	      // The service's list is always returned with status 200; errors reach the caller only as
	      // a GTPException thrown out of this method.
	      return new ResponseEntity<IssuedUndertakingMasterList>(masterList, HttpStatus.OK);
		
	}
	
}
