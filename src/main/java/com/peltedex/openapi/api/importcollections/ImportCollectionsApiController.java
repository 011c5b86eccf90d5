/*
 * Serves read-only HTTP lookups of import collection events and masters by turning request values
 * into inputs for ImportCollectionsService and wrapping each result in a 200 response. The two
 * list methods copy every non-blank query value into the parameters of the GTPRunData from
 * OpenApiRunData, each under a backend key (drawee becomes drawee_name, currency becomes
 * cur_code). They then call the service with limit and offset. The detail methods pass the path id
 * straight to the service; the master detail method first rejects any id that does not start with
 * "IC".
 */
package com.peltedex.openapi.api.importcollections;

import com.peltedex.openapi.api.services.importcollections.ImportCollectionsService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importcollections.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.ImportCollectionMasterList;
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
 * Registered under an explicit bean name; this class declares no request mappings of its own, so
 * paths and parameter binding come from the annotations on the implemented ImportCollectionsApi
 * methods.
 */
@Controller("ImportCollectionsApiController")
public class ImportCollectionsApiController implements ImportCollectionsApi {

	/**
	 * Receives every lookup; this class only prepares the inputs and wraps the results.
	 */
	@Autowired
	ImportCollectionsService service;

	/**
	 * Supplies the GTPRunData for each service call; the list methods also write their filters
	 * into its parameters.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(ImportCollectionsApiController.class);

	/**
	 * Hands the path eventId (declared at most 20 characters) and the run data to the service and
	 * returns the result with status 200; exceptions from the service are not caught here, so they
	 * leave the method unchanged.
	 */
	@Override
	public ResponseEntity<ImportCollectionEvent> viewImportCollectionEventDetails(
			@Size(max = 20) @ApiParam(value = "System generated event id for the event within an import collection transaction", required = true) @PathVariable("eventId") String eventId)
			throws Exception {

		ImportCollectionEvent icEventDetails = service.viewImportCollectionEventDetails(eventId,
				openAPIRunData.getGtpRundata());

		return new ResponseEntity<ImportCollectionEvent>(icEventDetails, HttpStatus.OK);
	}

	/**
	 * Filters are optional; limit is bound as 10 and offset as 0 when absent, and are declared
	 * within 1 to 1000 and 0 to 999. Example: ?drawer=Alpha&currency=USD&limit=5 adds
	 * drawer_name=Alpha and cur_code=USD, then calls the service with limit 5 and offset 0.
	 */
	@Override
	public ResponseEntity<ImportCollectionEventList> viewImportCollectionEventTransactions(
			@Size(max = 20) @ApiParam("System generated reference id for the import collection transaction") @Valid @RequestParam(value = "refId", required = false) String refId, 
			@Size(max = 35) @ApiParam("The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity, 
			@Size(max = 35) @ApiParam("The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee, 
			@Size(max = 64) @ApiParam("The unique reference id assigned to the import collection by the issuing bank. This can also be referred to as IC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference, 
			@Size(max = 35) @ApiParam("The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer, 
			@Size(max = 3) @ApiParam("The currency used for the import collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency, 
			@Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit, 
			@Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {

		// Paired with the Ends line below; that line is skipped when the service throws.
		LOG.info("viewImportCollectionEventTransactions - Starts  ");

		// The filters below are added to this object's parameter set.
		GTPRunData data = openAPIRunData.getGtpRundata();
		
		// isNotBlank is false for null, empty and whitespace-only values, so an omitted or blank
		// query value adds no filter at all.
		if (StringUtils.isNotBlank(entity)) {
			data.getParameters().add("entity", entity);
		}
		
		// The service sees only the backend key, not the query name.
		if (StringUtils.isNotBlank(drawee)) {
			data.getParameters().add("drawee_name", drawee);
		}
		
		// Query name bankReference is stored under bo_ref_id.
		if (StringUtils.isNotBlank(bankReference)) {
			data.getParameters().add("bo_ref_id", bankReference);
		}
		
		if (StringUtils.isNotBlank(drawer)) {
			data.getParameters().add("drawer_name", drawer);
		}
		
		if (StringUtils.isNotBlank(currency)) {
			data.getParameters().add("cur_code", currency);
		}
		
		// refId is the one filter this list accepts that the master list does not.
		if (StringUtils.isNotBlank(refId)) {
			data.getParameters().add("ref_id", refId);
		}

		// Runs after every filter has been added; paging goes in as arguments, not as run data
		// parameters.
		ImportCollectionEventList icEventList = service.viewImportCollectionEventTransactions(limit, offset,
				openAPIRunData.getGtpRundata());

		LOG.info("viewImportCollectionEventTransactions - Ends  ");

		// On a normal return the status is 200; failures surface only as thrown exceptions.
		return new ResponseEntity<ImportCollectionEventList>(icEventList, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<ImportCollectionMaster> viewImportCollectionMasterDetails(
			@Size(max = 20) @ApiParam(value = "The unique transaction Id assigned to the import collection by the system", required = true) @PathVariable("id") String id)
			throws Exception {
		
		// startsWithIgnoreCase returns false for a null id, so null also throws; "ic001" passes
		// while "EC001" is rejected before the service is called.
		if(!StringUtils.startsWithIgnoreCase(id, "IC")){
			throw new GTPBusinessValidationException("unauthorized");
		}
		// Reached only for ids that passed the prefix check.
		ImportCollectionMaster icMasterDetails = service.viewImportCollectionMasterDetails(id,
				openAPIRunData.getGtpRundata());

		return new ResponseEntity<ImportCollectionMaster>(icMasterDetails, HttpStatus.OK);
	}

	/**
	 * Takes the same filters as the event list except refId, and adds an optional status of at
	 * most 20 characters; limit and offset have the same defaults and ranges.
	 */
	@Override
	public ResponseEntity<ImportCollectionMasterList> viewImportCollectionMasterTransactions(
			@Size(max = 35) @ApiParam("The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity, 
			@Size(max = 35) @ApiParam("The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee, 
			@Size(max = 64) @ApiParam("The unique reference id assigned to the import collection by the issuing bank. This can also be referred to as IC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference, 
			@Size(max = 35) @ApiParam("The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer, 
			@Size(max = 3) @ApiParam("The currency used for the import collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency, 
			@Size(max = 20) @ApiParam("The latest processed step for the import collection transaction") @Valid @RequestParam(value = "status", required = false) String status, 
			@Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit, 
			@Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws GTPException {

		// Paired with the Ends line below; that line is skipped when the service throws.
		LOG.info("viewImportCollectionMasterTransactions - Starts  ");

		GTPRunData data = openAPIRunData.getGtpRundata();
		
		if (StringUtils.isNotBlank(entity)) {
			data.getParameters().add("entity", entity);
		}
		
		if (StringUtils.isNotBlank(drawee)) {
			data.getParameters().add("drawee_name", drawee);
		}
		
		if (StringUtils.isNotBlank(bankReference)) {
			data.getParameters().add("bo_ref_id", bankReference);
		}
		
		if (StringUtils.isNotBlank(drawer)) {
			data.getParameters().add("drawer_name", drawer);
		}
		
		if (StringUtils.isNotBlank(currency)) {
			data.getParameters().add("cur_code", currency);
		}
		
		// prod_stat_code receives the value that OpenAPIUtil.getStatusCodeForCollectionsListing
		// maps from the run data parameter named status, so the service filters on a status code,
		// not on the raw text.
		if (StringUtils.isNotBlank(status)) {
			data.getParameters().add("prod_stat_code", OpenAPIUtil.getStatusCodeForCollectionsListing(data.getParameters().getString("status")));
		}

		// All filters, including the status code, are in place before this call.
		ImportCollectionMasterList icMasterList = service.viewImportCollectionMasterTransactions(limit, offset,
				openAPIRunData.getGtpRundata());

		LOG.info("viewImportCollectionMasterTransactions - Ends  ");

		// Returned with status 200 whatever list the service builds.
		return new ResponseEntity<ImportCollectionMasterList>(icMasterList, HttpStatus.OK);
	}

}
