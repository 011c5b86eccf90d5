/*
 * Exposes four read-only import collection endpoints: two return a single event or master record
 * by id, and two return paged lists. Each handler takes the request's run data from the injected
 * OpenApiRunData and hands it to ImportCollectionsService, which builds the response body, and
 * every handler answers HTTP 200 with that body. Before calling the service, the listing handlers
 * copy each non-blank filter argument into the run data parameters under the service's own key
 * names. The filters therefore travel to the service inside the run data rather than as method
 * arguments.
 */
package com.peltedex.openapi.api.importcollections.l3;

import com.peltedex.openapi.api.services.importcollections.l3.ImportCollectionsService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMasterList;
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
 * REST endpoint for the Import Collections L3 APIs
 */
@Controller("ImportCollectionsApiControllerOpenAPI")
public class ImportCollectionsApiController implements ImportCollectionsApi {

    /**
     * Performs every lookup; the controller only shapes the input and wraps the result in a
     * response.
     */
    @Autowired
    ImportCollectionsService service;

    /**
     * Source of the per-request GTPRunData that every handler passes to the service and that the
     * listing handlers add filters to.
     */
    @Autowired
    OpenApiRunData openAPIRunData;

    private static final Logger LOG = LoggerFactory.getLogger(ImportCollectionsApiController.class);

    /**
     * Returns one event by its id. The id goes to the service unchanged, with only its declared
     * cap of 20 characters, and any exception from the service propagates to the caller.
     */
    @Override
    public ResponseEntity<ImportCollectionEvent> viewImportCollectionEventDetails(
            @Size(max = 20) @ApiParam(value = "System generated event id for the event within an import collection transaction", required = true) @PathVariable("eventId") String eventId)
            throws Exception {
        ImportCollectionEvent icEventDetails = service.viewImportCollectionEventDetails(eventId, openAPIRunData.getGtpRundata());
        return new ResponseEntity<ImportCollectionEvent>(icEventDetails, HttpStatus.OK);
    }

    /**
     * Lists events one page at a time. The limit is the page size, declared from 1 to 1000 with a
     * default of 10, and offset is declared from 0 to 999 with a default of 0, so a request with
     * no paging arguments asks for up to 10 rows from the start.
     */
    @Override
    public ResponseEntity<ImportCollectionEventList> viewImportCollectionEventTransactions(
            @Size(max = 20) @ApiParam("System generated reference id for the import collection transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
            @Size(max = 35) @ApiParam("The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
            @Size(max = 35) @ApiParam("The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
            @Size(max = 64) @ApiParam("The unique reference id assigned to the import collection by the issuing bank. This can also be referred to as IC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
            @Size(max = 35) @ApiParam("The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
            @Size(max = 3) @ApiParam("The currency used for the import collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
            @Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
            @Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
            throws GTPException {

        LOG.info("viewImportCollectionEventTransactions - Starts  ");
        GTPRunData data = openAPIRunData.getGtpRundata();
        // Each filter is added only when it has non-whitespace text, so an empty or all-space
        // argument such as drawee="  " adds no parameter instead of a blank filter. The public
        // names are renamed here: drawee becomes drawee_name, bankReference becomes bo_ref_id,
        // drawer becomes drawer_name, currency becomes cur_code and refId becomes ref_id.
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
        if (StringUtils.isNotBlank(refId)) {
            data.getParameters().add("ref_id", refId);
        }
        // The service receives only the paging values and the run data, so the filters added above
        // reach it through the run data parameters.
        ImportCollectionEventList icEventList = service.viewImportCollectionEventTransactions(limit, offset,
                openAPIRunData.getGtpRundata());
        LOG.info("viewImportCollectionEventTransactions - Ends  ");
        return new ResponseEntity<ImportCollectionEventList>(icEventList, HttpStatus.OK);
    }

    /**
     * Returns one master record by id, looked up the same way as the event details but guarded by
     * the prefix check that follows.
     */
    @Override
    public ResponseEntity<ImportCollectionMaster> viewImportCollectionMasterDetails(
    		@Size(max = 20) @ApiParam(value = "The unique transaction Id assigned to the import collection by the system", required = true) @PathVariable("id") String id)
            throws Exception {
    	// Only ids starting with IC in any case, such as IC123 or ic123, are looked up, and any
    	// other prefix is rejected as unauthorized before the service is called. An id shorter
    	// than two characters is rejected the same way.
    	if (!StringUtils.startsWithIgnoreCase(id, "IC")) {
    		throw new GTPBusinessValidationException("unauthorized");
    	}
        ImportCollectionMaster icMasterDetails = service.viewImportCollectionMasterDetails(id, openAPIRunData.getGtpRundata());
        return new ResponseEntity<ImportCollectionMaster>(icMasterDetails, HttpStatus.OK);
    }

    /**
     * Lists master records with the same paging ranges and defaults as the event listing. It
     * accepts status but no refId, while the event listing accepts refId but no status.
     */
    @Override
    public ResponseEntity<ImportCollectionMasterList> viewImportCollectionMasterTransactions(
            @Size(max = 35) @ApiParam("The entity id for the drawer") @Valid @RequestParam(value = "entity", required = false) String entity,
            @Size(max = 35) @ApiParam("The full name of the drawee") @Valid @RequestParam(value = "drawee", required = false) String drawee,
            @Size(max = 64) @ApiParam("The unique reference id assigned to the import collection by the issuing bank. This can also be referred to as IC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
            @Size(max = 35) @ApiParam("The full name of the drawer") @Valid @RequestParam(value = "drawer", required = false) String drawer,
            @Size(max = 3) @ApiParam("The currency used for the import collection transaction") @Valid @RequestParam(value = "currency", required = false) String currency,
            @Size(max = 20) @ApiParam("The latest processed step for the import collection transaction") @Valid @RequestParam(value = "status", required = false) String status,
            @Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
            @Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
            throws GTPException {
        LOG.info("viewImportCollectionMasterTransactions - Starts  ");
        // Uses the same filter copying and key renaming as the event listing, and blank arguments
        // are skipped the same way.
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
        // A status filter is not stored as given. prod_stat_code receives the code that
        // OpenAPIUtil maps from the status parameter read back from the run data, and the
        // non-blank check on the argument only decides whether that mapping happens.
        if (StringUtils.isNotBlank(status)) {
            data.getParameters().add("prod_stat_code",
                    (OpenAPIUtil.getStatusCodeForCollectionsListing(data.getParameters().getString("status"))));
        }
        // As in the event listing, the paging values go in as arguments and the filters go in
        // through the run data.
        ImportCollectionMasterList icMasterList = service.viewImportCollectionMasterTransactions(limit, offset,
                openAPIRunData.getGtpRundata());
        LOG.info("viewImportCollectionMasterTransactions - Ends  ");
        return new ResponseEntity<ImportCollectionMasterList>(icMasterList, HttpStatus.OK);
    }

}
