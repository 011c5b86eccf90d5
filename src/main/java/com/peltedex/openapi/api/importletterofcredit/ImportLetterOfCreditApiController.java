/*
 * Serves the REST operations for import letters of credit: viewing a master or an event, listing
 * masters, events and templates with filters, saving, updating and deleting drafts, submitting,
 * amending, managing templates and sending messages to the bank. Every handler takes the
 * per-request run data from openAPIRunData, writes filter values, an action code, a screen name or
 * an identifier into its parameters, runs permission and ownership checks, then passes that same
 * run data to the LC service or the message-to-bank service and wraps the result in a 200
 * response. Most create-style handlers first look for a non-blank Resource-Id parameter and, when
 * it is present, return the stored result instead of creating again. The exception handlers at the
 * end turn body validation, type conversion and business errors into ErrorResponse bodies with
 * status 400 or 401.
 */
package com.peltedex.openapi.api.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateILCListingFilterInformation;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateImportLetterofCreditInformation;
import com.peltedex.openapi.api.messagetobank.MessageToBankService;
import com.peltedex.openapi.api.services.importletterofcredit.ImportLetterOfCreditService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importletterofcredit.DeleteDraftResponse;
import com.peltedex.openapi.model.importletterofcredit.DeleteTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendmentResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditDraftAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMasterList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBank;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBankResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateUpdate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditMaster;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplateDetails;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplatesList;
import com.peltedex.openapi.model.importletterofcredit.LcDetails;
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageResponse;
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageToBank;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ExceptionHandlerController;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.owasp.esapi.errors.EncodingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

@Controller
public class ImportLetterOfCreditApiController implements ImportLetterOfCreditApi {

    /**
     * The qualifier picks the bean named importLetterofCreditServiceImpl, so a second
     * ImportLetterOfCreditService bean does not make injection ambiguous.
     */
    @Autowired
    @Qualifier("importLetterofCreditServiceImpl")
	ImportLetterOfCreditService importLetterofCreditService;
    
    /**
     * Used only by the two message-to-bank handlers, for both the replay lookup and the save or
     * submit call.
     */
    @Autowired
    MessageToBankService messageToBankService;

    /**
     * Source of the run data for the current request; handlers add parameters and set the screen
     * on the object it returns and then pass that object to the services.
     */
    @Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Checks listing query filters for the operation named by MASTERS or EVENTS; called only
	 * through validateFilteredData.
	 */
	@Autowired
	ValidateILCListingFilterInformation listingFilter;
	
	/**
	 * Operation name passed to the filter validator for the master listing.
	 */
	private static final String MASTERS = "masters";

	/**
	 * Operation name passed to the filter validator for the event listing.
	 */
	private static final String EVENTS = "events";

	/**
	 * Message key used when an id or template name does not belong to the caller's company; the
	 * business-exception handler lowercases the message and searches for this text, so it must
	 * stay lowercase to keep producing 401 responses.
	 */
	private static final String UNAUTHORIZED = "unauthorized";

	/**
	 * Cause text attached to a 401 response when the exception also carries a field key and a
	 * value.
	 */
	private static final String UNAUTHORIZED_ACCESS = "unauthorized access";
	
	/**
	 * Screen name set on the run data before draft, submit, update and template-create calls.
	 */
	private static final String LCSCREEN = "LetterOfCreditScreen";
	  
    private static final Logger LOG = LoggerFactory.getLogger(ImportLetterOfCreditApiController.class); 
    
    /**
     * Default title and detail for every error body built in this controller.
     */
    private static final String INVALID_INPUT = "Invalid Input";
	

    /**
     * Returns one master LC record by its system reference, after confirming that the reference
     * belongs to the caller's company.
     */
    @Override
    public ResponseEntity<ImportLetterofCreditMaster> viewImportLetterofCreditMasterDetails(@ApiParam(value = "System Generated reference id for the letter of credit transaction",required=true) @PathVariable("id") String id) throws TurbineException, JsonMappingException, JsonProcessingException {
    	// The ownership check runs only for a non-blank id; it asks whether reference id exists
    	// for product code LC under the user's company id, passed as a String. A blank id skips
    	// the check and goes straight to the service.
    	if (StringUtils.isNotBlank(id) && !ValidateImportLetterofCreditInformation.validateReferenceIdExists(String.valueOf(openAPIRunData.getGtpRundata().getGtpUser().getCompanyId()), "LC",  id)){
	    	LOG.debug(UNAUTHORIZED);
	    	// The three-argument form supplies the key "id" and the id itself as the only
	    	// argument, which lets the business-exception handler return 401 with a cause naming
	    	// that value.
	    	throw new GTPBusinessValidationException(UNAUTHORIZED, "id", new Object[]{id});
		}

    		// The service gets the id as an argument together with the run data.
    		ImportLetterofCreditMaster masterLCDetails = importLetterofCreditService.viewImportLetterofCreditMasterDetails(id, openAPIRunData.getGtpRundata());
            return new ResponseEntity<>(masterLCDetails, HttpStatus.OK);
    }

    /**
     * Lists master LC records; bean validation limits the filters, for example the amount pattern
     * accepts 1500 and 1500.25 but rejects 1500.2500 or -5, limit must be 1 to 50 and offset 0 to
     * 999999999.
     */
    @Override
    public ResponseEntity<ImportLetterOfCreditMasterList> viewImportLetterofCreditMasterTransactions(@Size(max=16)@ApiParam(value = "Unique identifier of the master transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
        @Size(max=35)@ApiParam(value = "The short code for the applicant entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
        @Size(max=35)@ApiParam(value = "The full name of the applicant entity") @Valid @RequestParam(value = "entityName", required = false) String entityName,
        @Size(max=35)@ApiParam(value = "The full name of the applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
        @Size(max=16)@ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
        @Size(max=16)@ApiParam(value = "The reference id assigned to the letter of credit by the applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
        @Size(max=35)@ApiParam(value = "The full name of the beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
        @Size(max=3)@ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount from where the search filter should apply") @Valid @RequestParam(value = "amountFrom", required = false) String amountFrom,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount till the search filter should apply") @Valid @RequestParam(value = "amountTo", required = false) String amountTo,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount from where the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountFrom", required = false) String availableAmountFrom,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount till the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountTo", required = false) String availableAmountTo,
        @ApiParam(value = "The start date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateFrom", required = false) String issueDateFrom,
        @ApiParam(value = "The end date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateTo", required = false) String issueDateTo,
        @ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
        @ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,
        @Size(max=20)@ApiParam(value = "The latest status for the letter of credit transaction") @Valid @RequestParam(value = "productStatus", required = false) String productStatus,
        @Min(1)@Max(50)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size" , defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
        @Min(0)@Max(999999999)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset,
        @Size(max=255)@ApiParam(value = "Sort the dataset by a specific field "
				+ "Supports the same set of fields as in get response "
				+ "If this is not passed, the records will be sorted by the default value"
				+ "          Default field for Get/import-letter-of-credit/masters- refId"
				+ "     Default field for Get/import-letter-of-credit/events- date of input of transaction") @Valid @RequestParam(value = "sort", required = false) String sort,
        @ApiParam(value = "The order in which the data will be sorted for the field sent", allowableValues = "ASC, DESC", defaultValue = "DESC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "DESC") String sortOrder) throws TurbineException {
	    
	    // Fetched once here; every parameter added below lands on this same object, which the
	    // service call receives again through openAPIRunData.
	    final GTPRunData data = openAPIRunData.getGtpRundata();
	    
	    // Runs before any filter parameter is added, so it sees the request parameters as they
	    // arrived; when any failure comes back it throws ValidationsFieldsException and nothing
	    // below runs.
	    validateFilteredData(MASTERS, data);	   
	    	    
	    // Copies API filter names to the internal parameter names: refId to ref_id,
	    // entityShortName to entity, bankReference to bo_ref_id, senderReference to cust_ref_id,
	    // beneficiary to beneficiary_name, currency to cur_code. These adds are unconditional, so
	    // absent filters are added as null.
	    data.getParameters().add("ref_id", refId);
	    data.getParameters().add("entity", entityShortName);
	    // entityName and applicant both map to applicant_name and are added only when non-empty.
	    if (StringUtils.isNotEmpty(entityName)) {
	    	data.getParameters().add("applicant_name", entityName);
		}
	    if (StringUtils.isNotEmpty(applicant)) {
	    	data.getParameters().add("applicant_name", applicant);
		}
	    data.getParameters().add("bo_ref_id", bankReference);
	    data.getParameters().add("cust_ref_id", senderReference);
	    data.getParameters().add("beneficiary_name", beneficiary);
	    data.getParameters().add("cur_code", currency);
	    
	    // Lower amount bounds go under AmountRange and upper bounds under AmountRange2, each added
	    // only when non-empty; the available-amount bounds use the same two keys.
	    if (StringUtils.isNotEmpty(amountFrom)) {
	    	data.getParameters().add("AmountRange", amountFrom);
		}
	    if (StringUtils.isNotEmpty(amountTo)) {
	    	data.getParameters().add("AmountRange2", amountTo);
		}
	    if (StringUtils.isNotEmpty(availableAmountFrom)) {
	    	data.getParameters().add("AmountRange", availableAmountFrom);
		}
	    if (StringUtils.isNotEmpty(availableAmountTo)) {
	    	data.getParameters().add("AmountRange2", availableAmountTo);
		}
	    
	    // Issue date bounds go under issue_date and issue_date2 whether or not they were sent.
	    data.getParameters().add("issue_date", issueDateFrom);
	    data.getParameters().add("issue_date2", issueDateTo);	    
	    
    		// Expiry dates, limit and offset travel as arguments rather than as run-data
    		// parameters; with defaults applied a call with no paging values passes limit 10 and
    		// offset 0.
    		ImportLetterOfCreditMasterList importLetterOfCreditMasterList = importLetterofCreditService.viewImportLetterofCreditMasterTransactions(expiryDateFrom, expiryDateTo, limit, offset, openAPIRunData.getGtpRundata());
            return new ResponseEntity<>(importLetterOfCreditMasterList, HttpStatus.OK);
    }

    /**
     * Saves a new LC request as a draft, or returns the earlier result when the request is a
     * replay.
     */
    @Override
    public ResponseEntity<ImportLetterOfCreditSaveResponse> draftImportLetterofCredit(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours" ,required=true) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey,
            @ApiParam(value = "Allows the corporate user to save a new request for a letter of credit as a draft" ,required=true) @Valid @RequestBody ImportLetterOfCreditSaveTransaction lcDraft) throws Exception {
    	
        // A non-blank Resource-Id parameter means the result already exists; the handler returns
        // the transaction details fetched by that id and skips the save.
        if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id")))
    		return new ResponseEntity<>(importLetterofCreditService.fetchILCTransactionDetailsUsingUUID
    				(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"), openAPIRunData.getGtpRundata()), HttpStatus.OK);
    
        // Saving requires the lc_lcstd_save permission; failure throws with the English text for
        // ERROR_ACTION_NOT_PERMITTED, which the business handler maps to 400 unless that text
        // contains "unauthorized".
        if (!OpenAPIUtil.validPermission("lc_lcstd_save", openAPIRunData.getGtpRundata()))
			throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
        
        // The action code SaveLCInitiation and the LC screen are set on the run data before the
        // service call, because the service receives them only through that object.
        openAPIRunData.getGtpRundata().getParameters().add("actionCode", "SaveLCInitiation");
    	openAPIRunData.getGtpRundata().setScreen(LCSCREEN);
    
    	// The draft body and the prepared run data go to the service, whose response is returned
    	// with status 200.
    	ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = importLetterofCreditService.draftImportLetterofCredit(lcDraft, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(importLetterOfCreditSaveResponse, HttpStatus.OK);
        
    }

    /**
     * Submits a new LC request; a replayed request rebuilds the submit response from the stored
     * save response.
     */
    @Override
    public ResponseEntity<ImportLetterOfCreditResponse> createImportLetterofCredit(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours" ,required=true) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey,
            @ApiParam(value = "Allow corporate user to create a request for a new letter of credit" ,required=true) @Valid @RequestBody ImportLetterOfCredit lcRequest) throws TurbineException, PortletException, GTPException, Exception {
    	// Here the permission check comes before the replay lookup, so a replay also needs
    	// lc_lcstd_save.
    	if (!OpenAPIUtil.validPermission("lc_lcstd_save", openAPIRunData.getGtpRundata()))
			throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
    	
    	// Replay path: the stored result arrives as an ImportLetterOfCreditSaveResponse and has to
    	// be reshaped into the submit response type.
    	if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
    	    ImportLetterOfCreditResponse importLetterOfCreditResponse = new ImportLetterOfCreditResponse();
    	    ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = importLetterofCreditService.fetchILCTransactionDetailsUsingUUID
    				(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"), openAPIRunData.getGtpRundata());
    		// lcDetails is converted on its own into an LcDetails through
    		// copySrcObjectKeyDestValue before the bulk copy below.
    		importLetterOfCreditResponse
    		.setLcDetails((LcDetails) OpenAPIUtil
    								.copySrcObjectKeyDestValue(importLetterOfCreditSaveResponse.getLcDetails(),
    										LcDetails.class));
    		// BeanUtils.copyProperties copies the remaining readable properties onto writable ones
    		// with the same name and an assignable type.
    		BeanUtils.copyProperties(importLetterOfCreditSaveResponse, importLetterOfCreditResponse);
    		return new ResponseEntity<>(importLetterOfCreditResponse, HttpStatus.OK);
        }
    
        // SubmitLCInitiation marks this as a submission rather than the SaveLCInitiation used by
        // the draft handlers.
        openAPIRunData.getGtpRundata().getParameters().add("actionCode", "SubmitLCInitiation");
    	openAPIRunData.getGtpRundata().setScreen(LCSCREEN);
    	
    	// Body and run data go to submitImportLetterofCredit, and its response is returned as is
    	// with status 200.
    	ImportLetterOfCreditResponse importLetterOfCreditSubmitResponse = importLetterofCreditService.submitImportLetterofCredit(lcRequest, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(importLetterOfCreditSubmitResponse, HttpStatus.OK);
        
    }

    /**
     * Returns one event of an LC by event id with an ETag header built from the event's
     * etagVersion, so version 3 gives an ETag of 3.
     */
    @Override
    public ResponseEntity<ImportLetterOfCreditEvent> viewImportLetterofCreditEventsDetails(@ApiParam(value = "System Generated event id for the event within a letter of credit transaction",required=true) @PathVariable("eventId") String eventId) throws TurbineException, PortletException {
    		ImportLetterOfCreditEvent eventTransactions = importLetterofCreditService.getLCDetailsFromEventId(eventId, openAPIRunData.getGtpRundata());
            return ResponseEntity.ok()
                    .eTag(Integer.toString(eventTransactions.getEtagVersion()))
                    .body(eventTransactions);
            
    }

    /**
     * Lists LC events; uses the same size and amount pattern limits as the master listing plus
     * event-specific filters for transaction status, release dates and action.
     */
    @Override
    public ResponseEntity<ImportLetterOfCreditEventList> viewImportLetterofCreditEventTransactions(@Size(max=16) @ApiParam(value = "Unique identifier of the master transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
        @Size(max=16)@ApiParam(value = "Unique identifier of the event transaction") @Valid @RequestParam(value = "tnxId", required = false) String tnxId,
        @Size(max=35)@ApiParam(value = "The short code for the applicant entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
        @Size(max=35) @ApiParam(value = "The full name of the applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
        @Size(max=16)@ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
        @Size(max=16)@ApiParam(value = "The reference id assigned to the letter of credit by the applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
        @Size(max=35)@ApiParam(value = "The full name of the beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
        @Size(max=3)@ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount from where the search filter should apply") @Valid @RequestParam(value = "amountFrom", required = false) String amountFrom,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount till the search filter should apply") @Valid @RequestParam(value = "amountTo", required = false) String amountTo,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount from where the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountFrom", required = false) String availableAmountFrom,
        @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")@ApiParam(value = "The amount till the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountTo", required = false) String availableAmountTo,
        @ApiParam(value = "The start date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateFrom", required = false) String issueDateFrom,
        @ApiParam(value = "The end date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateTo", required = false) String issueDateTo,
        @ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
        @ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,
        @Size(max=20)@ApiParam(value = "The last processed step for the letter of credit transaction") @Valid @RequestParam(value = "transactionStatus", required = false) String transactionStatus,
        @Size(max=20)@ApiParam(value = "Sub transaction status code for the last processed step for the letter of credit") @Valid @RequestParam(value = "transactionSubStatus", required = false) String transactionSubStatus,
        @ApiParam(value = "The start date for the release date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "releaseDateFrom", required = false) String releaseDateFrom,
        @ApiParam(value = "The end date for the release date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "releaseDateTo", required = false) String releaseDateTo,
        @Size(max=16)@ApiParam(value = "Type of response expected from the applicant of the letter of credit") @Valid @RequestParam(value = "actionType", required = false) String actionType,
        @Size(max=16)@ApiParam(value = "Signifies whether acceptance or rejection response is required from beneficiary of the letter of credit") @Valid @RequestParam(value = "action", required = false) String action,
        @Min(1)@Max(50)@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size" , defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
        @Min(0)@Max(999999999)@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." , defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset,
        @Size(max=255)@ApiParam(value = "Sort the dataset by a specific field "
				+ "Supports the same set of fields as in get response "
				+ "If this is not passed, the records will be sorted by the default value"
				+ "          Default field for Get/import-letter-of-credit/masters- refId"
				+ "     Default field for Get/import-letter-of-credit/events- date of input of transaction") @Valid @RequestParam(value = "sort", required = false) String sort,
        @ApiParam(value = "The order in which the data will be sorted for the field sent", allowableValues = "ASC, DESC", defaultValue = "DESC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "DESC") String sortOrder) throws TurbineException {
	    
	    // Same run-data object as the service receives, so every parameter added below is visible
	    // to it.
	    final GTPRunData data = openAPIRunData.getGtpRundata();
	    
	    // Validation with the events operation name runs before parameters are added and throws on
	    // any failure.
	    validateFilteredData(EVENTS, data);
	    
	    // Mapping differs from the master listing in places: currency goes under tnx_cur_code,
	    // applicant is added unconditionally, and tnxId is added under tnx_id.
	    data.getParameters().add("entity", entityShortName);
	    data.getParameters().add("applicant_name", applicant);
	    data.getParameters().add("bo_ref_id", bankReference);
	    data.getParameters().add("cust_ref_id", senderReference);
	    data.getParameters().add("beneficiary_name", beneficiary);
	    data.getParameters().add("tnx_cur_code", currency);
	    data.getParameters().add("ref_id", refId);
	    data.getParameters().add("tnx_id", tnxId);
	    
	    // Amount bounds follow the same rule as the master listing: AmountRange and AmountRange2,
	    // added only when non-empty.
	    if (StringUtils.isNotEmpty(amountFrom)) {
	    	data.getParameters().add("AmountRange", amountFrom);
		}
	    if (StringUtils.isNotEmpty(amountTo)) {
	    	data.getParameters().add("AmountRange2", amountTo);
		}
	    if (StringUtils.isNotEmpty(availableAmountFrom)) {
	    	data.getParameters().add("AmountRange", availableAmountFrom);
		}
	    if (StringUtils.isNotEmpty(availableAmountTo)) {
	    	data.getParameters().add("AmountRange2", availableAmountTo);
		}
	    
	    // Issue date bounds are added unconditionally, like in the master listing.
	    data.getParameters().add("issue_date", issueDateFrom);
	    data.getParameters().add("issue_date2", issueDateTo);
	    
	    // Release date bounds map to release_dttm and release_dttm2.
	    data.getParameters().add("release_dttm", releaseDateFrom);
        data.getParameters().add("release_dttm2", releaseDateTo);
        
        // The action filter is passed as the actionCode parameter, and only when non-empty, so an
        // absent action adds no action code.
        if (StringUtils.isNotEmpty(action)) {
        data
        .getParameters()
        .add("actionCode", action);
        }
        
        // The permission check follows the parameter writes; on failure those parameters stay on
        // the run data but no listing runs.
        if (!OpenAPIUtil.validPermission("lc_lcstd_save", data))
			throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
        
    	// Expiry dates and paging go as arguments; the remaining filters reach the service through
    	// the run data.
    	ImportLetterOfCreditEventList importLetterOfCreditEventList = importLetterofCreditService.viewImportLetterofCreditEventTransactions(expiryDateFrom, expiryDateTo, limit, offset, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(importLetterOfCreditEventList, HttpStatus.OK);
        
    }

	/**
	 * Updates an existing draft identified by eventId, using the same permission, action code and
	 * screen as the first draft save.
	 */
	@Override
	public ResponseEntity<ImportLetterOfCreditSaveResponse> updateDraftImportLetterofCredit(Integer ifMatch,
			ImportLetterOfCreditSaveTransaction lcDraft, String eventId) throws DataBackendException,
			UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, JsonProcessingException {
		// Requires lc_lcstd_save, the same permission as the draft save.
		if (!OpenAPIUtil.validPermission("lc_lcstd_save", openAPIRunData.getGtpRundata()))
			throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
	
		// SaveLCInitiation again, so the service receives the same action code for an update as
		// for a first draft save.
		openAPIRunData.getGtpRundata().getParameters().add("actionCode", "SaveLCInitiation");
    	openAPIRunData.getGtpRundata().setScreen(LCSCREEN);
    
    	// eventId is passed as an argument together with the draft body.
    	ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = importLetterofCreditService.updateDraftImportLetterofCredit(lcDraft, eventId, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(importLetterOfCreditSaveResponse, HttpStatus.OK);
        
	}

	/**
	 * Deletes a saved template by name after checking it belongs to the caller's company.
	 */
	@Override
	public ResponseEntity<DeleteTemplateResponse> deleteImportLetterofCreditTemplate(@Size(max=20) @ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") String name,
			@ApiParam(value = "The sub product codes defined in the corporate channel application") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode) throws TurbineException, PortletException
	{
		final GTPRunData data = openAPIRunData.getGtpRundata();
		
		// The run data's user is cast to GTPUser to reach the company id for the ownership check.
		final GTPUser user = (GTPUser)data.getUser();
		
		// For a non-empty name the template must exist under the user's company; failure throws
		// with key "name" and the name as argument, giving a 401 with a cause naming it.
		if (!name.isEmpty() && !ValidateImportLetterofCreditInformation.validateTemplateIdExists(name, user.getCompanyId()))
			throw new GTPBusinessValidationException(UNAUTHORIZED, "name", new Object[]{name});
		
		// subProductCode is optional and is passed through as received, null when absent.
		DeleteTemplateResponse deleteResponse = importLetterofCreditService.deleteImportLetterofCreditTemplate
				(name, subProductCode, openAPIRunData.getGtpRundata());
		return new ResponseEntity<>(deleteResponse, HttpStatus.OK);
	}

	/**
	 * Lists templates; all filters, paging and sort values go straight to the service as
	 * arguments.
	 */
	@Override
	public ResponseEntity<ImportLetterofCreditTemplatesList> viewImportLetterofCreditTemplates(
	    @Size(max=20) @ApiParam(value = "The unique template name given by the customer") @Valid @RequestParam(value = "templateName", required = false) String templateName,
        @Size(max=200) @ApiParam(value = "The description of the template given by the customer") @Valid @RequestParam(value = "templateDescription", required = false) String templateDescription,
        @Size(max=35) @ApiParam(value = "The short code for the applicant entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
        @Size(max=35) @ApiParam(value = "The full name of the applicant entity") @Valid @RequestParam(value = "entityName", required = false) String entityName,
        
        @Size(max=255) @ApiParam(value = "Specify the field by which the data is to be sorted "
        		+ "Supports the same set of fields as in query. " 
        		+ "    asc = Ascending order from A to Z " 
        		+ "    desc = Descending order from Z to A " 
        		+ "    In the case of * value, it will be returned first and then the alphabetical order will follow. "
        		+ "    If this is not passed, the records will be sorted by the default value " 
        		+ "    List of fields for Get/import-letter-of-credit/events- " 
        		+ "       entityShortName " 
        		+ "      applicant " 
        		+ "      bankReference " 
        		+ "      senderReference " 
        		+ "      beneficiary " 
        		+ "      currency " 
        		+ "      expiryDateFrom " 
        		+ "      expiryDateTo " 
        		+ "      refId " 
        		+ "      actionType " 
        		+ "      action " 
        		+ "    List of fields for Get/import-letter-of-credit/masters- " 
        		+ "       entityShortName " 
        		+ "      applicant " 
        		+ "      bankReference " 
        		+ "      senderReference " 
        		+ "      beneficiary " 
        		+ "      currency " 
        		+ "      expiryDateFrom " 
        		+ "      expiryDateTo " 
        		+ "      refId " + 
        		"    List of fields for Get/import-letter-of-credit/templates- " 
        		+ "         templateName " 
        		+ "      templateDescription " 
        		+ "      entityShortName " 
        		+ "      entityName") @Valid @RequestParam(value = "sort", required = false) String sort,
        @ApiParam(value = "The order in which the data is to be sorted", allowableValues = "ASC, DESC", defaultValue = "ASC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "ASC") String sortOrder,
        @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
        @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)
		throws TurbineException, PortletException {
			
		// The argument order differs from the parameter order: entityShortName,
		// templateDescription, entityName, templateName, then limit, offset, sort and sortOrder.
		ImportLetterofCreditTemplatesList importLetterofCreditTemplatesList = importLetterofCreditService.viewImportLetterofCreditTemplates
				(entityShortName, templateDescription, entityName, templateName, limit, offset, sort, sortOrder, openAPIRunData.getGtpRundata());
		return new ResponseEntity<>(importLetterofCreditTemplatesList, HttpStatus.OK);
		
	}

	@Override
	public ResponseEntity<ImportLetterofCreditTemplateDetails> viewImportLetterofCreditTemplateDetails(
			@Size(max = 20) @ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") String name)
			throws TurbineException, PortletException, GTPException {
		
		  // temp_id is written to the run data before the permission and ownership checks.
		  openAPIRunData.getGtpRundata().getParameters().add("temp_id", name);
		  final GTPRunData data = openAPIRunData.getGtpRundata();
		  
		  
		  // Cast needed for getCompanyId in the ownership check below.
		  final GTPUser user = (GTPUser)data.getUser();
			
		  // Viewing template details requires lc_save, which differs from the lc_lcstd_save used
		  // by the draft and submit handlers.
		  if (!OpenAPIUtil.validPermission("lc_save", data))
			throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
		  
		  
		  // Same ownership rule as template deletion: a non-empty name must exist for the user's
		  // company, otherwise a 401 with the name as cause.
		  if (!name.isEmpty() && !ValidateImportLetterofCreditInformation.validateTemplateIdExists(name, user.getCompanyId()))
				throw new GTPBusinessValidationException(UNAUTHORIZED, "name", new Object[]{name});
		  
		  // The service takes the run data first and the name second.
		  ImportLetterofCreditTemplateDetails importLetterOfCreditTemplateDetails = importLetterofCreditService.viewTemplateDetails(data, name);
		  new ResponseEntity<>(importLetterOfCreditTemplateDetails, HttpStatus.OK);
		  // The returned template carries an ETag built from its etagVersion, the same way as the
		  // event view.
		  return ResponseEntity.ok()
	                .eTag(Integer.toString(importLetterOfCreditTemplateDetails.getEtagVersion()))
	                .body(importLetterOfCreditTemplateDetails);
	  }

	/**
	 * Asks listingFilter for every failure at once and throws a single ValidationsFieldsException
	 * holding the whole list; an empty list means the filters passed and the method returns
	 * normally.
	 */
	public void validateFilteredData(String operationName, GTPRunData data) throws GTPException {
		final List<ValidationFailure> validationFailures = listingFilter
				.validateInputFilterRequest(data, operationName);

		if (!validationFailures.isEmpty()) {
			throw new ValidationsFieldsException(validationFailures);
		}
	}
	
	@ExceptionHandler(org.springframework.web.bind.MethodArgumentNotValidException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(MethodArgumentNotValidException ex)
			throws EncodingException {
		// Title and detail start as Invalid Input; detail may be replaced below.
		ErrorResponse errorResponse = new ErrorResponse();

		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.status(HttpStatus.BAD_REQUEST.value());
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		
		// A message longer than 1024 characters, which can happen when many fields fail, is
		// swapped for the first field error's default message, provided there is a field error.
		if(ex.getMessage().length() > 1024 && ex.getBindingResult().getFieldError() != null)
			errorResponse.setDetail(ex.getBindingResult().getFieldError().getDefaultMessage());
		
		// Each field error becomes a cause with the field name and its value.
		if (ex.getBindingResult() != null) {
			for (FieldError fieldError : ex.getBindingResult().getFieldErrors()) {

				// With a default message the text is the code plus " validation failure, " plus
				// the message, for example code Size and message "size must be between 0 and 16"
				// give "Size validation failure, size must be between 0 and 16"; a null rejected
				// value is reported as an empty string.
				if (fieldError.getDefaultMessage() != null) {
					String fieldVal = fieldError.getRejectedValue() != null ? fieldError.getRejectedValue().toString()
							: "";
					errorResponse.addFieldValidationFailures(
							String.join("", String.valueOf(fieldError.getCode()).concat(" validation failure, "),
									fieldError.getDefaultMessage()),
							fieldError.getField(), fieldVal);
				} else {
					// Without a default message the exception's own message is used as the text
					// and the null default message is passed as the value.
					errorResponse.addFieldValidationFailures(ex.getMessage(), fieldError.getField(),
							fieldError.getDefaultMessage());
				}
			}
		} else {
			// Reached only when there is no binding result, leaving the body with no causes.
			errorResponse.setCauses(null);
		}

		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Deletes a draft event by event id after the lc_lcstd_save permission check.
	 */
	@Override
	public ResponseEntity<DeleteDraftResponse> deleteDraftImportLetterofCredit
	(@Size(max=16) @ApiParam(value = "System Generated event id for the event within a letter of credit transaction",required=true)
	@PathVariable("eventId")String eventId) throws Exception {
		final GTPRunData data = openAPIRunData.getGtpRundata();
		if (!OpenAPIUtil.validPermission("lc_lcstd_save", data))
			throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
		 
		// eventId and run data go to the service, whose response is returned with status 200.
		DeleteDraftResponse deleteDraftResponse = importLetterofCreditService.deleteDraftImportLetterofCredit
				(eventId, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(deleteDraftResponse, HttpStatus.OK);
		
		
	}
	
	/**
	 * Fallback for GTPException: always 400 with Invalid Input, with the exception applied to the
	 * body by encodeErrorResponse. Spring picks the handler whose declared exception type is
	 * closest, so a more specific type handled here goes to its own handler.
	 */
	@ExceptionHandler(GTPException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(GTPException ex)
			throws EncodingException {
		ErrorResponse errorResponse = new ErrorResponse();

		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.status(HttpStatus.BAD_REQUEST.value());
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		
		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}
	
	/**
	 * Maps business validation failures to 401 when the message reports an
	 * unauthorized access, otherwise to 400.
	 */
	@ExceptionHandler(GTPBusinessValidationException.class)
	public ResponseEntity<ErrorResponse> gtpBusinessValidationExceptionHandler(GTPBusinessValidationException ex)
			throws EncodingException {
		// Starts as a 400 with type, title and detail set to Invalid Input; the branches below
		// only change the status and add causes.
		ErrorResponse error = new ErrorResponse();
		error.setType(INVALID_INPUT);
		error.status(HttpStatus.BAD_REQUEST.value());
		error.setTitle(INVALID_INPUT);
		error.setDetail(INVALID_INPUT);
	
	// Keeps the last message argument; for the throws that pass new Object[]{id} or new
	// Object[]{name} this is that single id or name, and it stays null when no arguments were
	// given.
	String value = null;
	if(ex.getMessageArgs()!=null)
	{
		for (Object arg : ex.getMessageArgs()) {
		     value = (String) arg;
		}

	}
	
	 // First branch: the message contains "unauthorized" and both the message key and the value
	 // are present. For a master view with an id that is not the caller's, this returns 401 with a
	 // cause built from "unauthorized access", the key and that id.
	 if (ex.getMessage().toLowerCase().contains(UNAUTHORIZED) && StringUtils.isNotBlank(ex.getMessageKey())
				&& StringUtils.isNotBlank(value)){
	                          		error.setStatus(HttpStatus.UNAUTHORIZED.value());
	        error.setCauses(OpenAPIUtil.addFailureDetails(UNAUTHORIZED_ACCESS, ex.getMessageKey(), value, null, null));
	        ExceptionHandlerController.encodeErrorResponse(ex, error);
              return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
	}
	 // Second branch: "unauthorized" in the message but key or value blank, as for the
	 // single-argument throws in the amendment handlers, gives 401 with no cause.
	 if (ex.getMessage().toLowerCase().contains(UNAUTHORIZED)) {
	    	error.setStatus(HttpStatus.UNAUTHORIZED.value());
	    	ExceptionHandlerController.encodeErrorResponse(ex, error);
	        return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
		}
		else {
			// Anything else, such as a permission failure whose text lacks "unauthorized", gives
			// 400.
			error.setStatus(HttpStatus.BAD_REQUEST.value());
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);

		}

	}
	
	/**
	 * Handles parameters or headers that cannot be converted, for example limit=abc for an Integer
	 * or an Idempotency-Key that is not a UUID; always 400 with Invalid Input.
	 */
	@ExceptionHandler(MethodArgumentTypeMismatchException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(MethodArgumentTypeMismatchException ex)
			throws EncodingException {
		ErrorResponse error = new ErrorResponse();
		error.status(HttpStatus.BAD_REQUEST.value());
		error.setTitle(INVALID_INPUT);
		error.setType(INVALID_INPUT);
		error.setDetail(INVALID_INPUT);
		ExceptionHandlerController.encodeErrorResponse(ex, error);
		return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
	}
	
	/**
	 * Creates a template from the request body, or returns the stored template result for a
	 * replay.
	 */
	@Override
	public ResponseEntity<ImportLetterOfCreditTemplateResponse> createImportLetterofCreditTemplate
		(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey, 
		@ApiParam(value = "Allows the corporate user to save a new request for a letter of credit as a template", required = true) @Valid @RequestBody ImportLetterOfCreditTemplate lcTemplate) throws PortletException, GTPException, TurbineSecurityException, Exception 
	{
		// A non-blank Resource-Id returns the template details fetched for that id, skipping
		// creation.
		if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id")))
    		return new ResponseEntity<>(importLetterofCreditService.fetchILCTemplateDetailsUsingUUID
    				(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"), openAPIRunData.getGtpRundata()), HttpStatus.OK);
    
        // Only the screen is set here; no actionCode is added before template creation.
        openAPIRunData.getGtpRundata().setScreen(LCSCREEN);
        // The template body and the run data go to createILCTemplate, and its response is returned
        // with status 200.
        ImportLetterOfCreditTemplateResponse createTemplateResponse = importLetterofCreditService.createILCTemplate(lcTemplate, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(createTemplateResponse, HttpStatus.OK);
        
	}

	/**
	 * Updates the template named in the path; the update body and that name go to the service.
	 */
	@Override
	public ResponseEntity<ImportLetterOfCreditTemplateResponse> updateImportLetterofCreditTemplate
			(@ApiParam(value = "For updates, this field needs to be present and contain an ETag value", required = true) @RequestHeader(value = "If-Match", required = true) Integer ifMatch,
			@ApiParam(value = "Allows the corporate user to update an existing template for a letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditTemplateUpdate lcTemplateUpdate,
			@Size(max = 20) @ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") String name) 
			throws GTPException, TurbineSecurityException, PortletException, JsonProcessingException 
	{
		
		// The service receives the path name separately from the update body.
		ImportLetterOfCreditTemplateResponse updateTemplateResponse = importLetterofCreditService.updateILCTemplate(lcTemplateUpdate, name, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(updateTemplateResponse, HttpStatus.OK);
        
	}
	
  /**
   * Saves a message to the bank for an import LC, or returns the stored result for a replay.
   */
  @Override
  public ResponseEntity<SaveImportLetterOfCreditMessageResponse> saveMessageToBankImportLetterOfCredit(
	      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
	      @ApiParam(value = "Allows the corporate user to create import LC message to bank and save it", required = true) @Valid @RequestBody SaveImportLetterOfCreditMessageToBank ilCSaveMessage)
	      throws Exception {
	    
        // The replay lookup is keyed by the request body and the run data, not by the Resource-Id
        // string itself.
        if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id")))
    		return new ResponseEntity<>(messageToBankService.fetchILCMsgToBankDetailsUsingUUID(ilCSaveMessage,
    				openAPIRunData.getGtpRundata()), HttpStatus.OK);
        
        // The save goes through the message-to-bank service rather than the LC service.
        SaveImportLetterOfCreditMessageResponse saveImportLetterOfCreditMessageResponse = messageToBankService.saveMessageToBankImportLetterOfCredit(ilCSaveMessage,
        		openAPIRunData.getGtpRundata());
        
        
	  return new ResponseEntity<>(saveImportLetterOfCreditMessageResponse,HttpStatus.OK);
	  
	  }

  /**
   * Submits a message to the bank for an import LC, with the same replay lookup as the save
   * handler.
   */
  @Override
  public ResponseEntity<ImportLetterOfCreditMessageToBankResponse> submitMessageToBankImportLetterOfCredit(
	      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
	      @ApiParam(value = "Allows the corporate user to create import LC message to bank", required = true) @Valid @RequestBody ImportLetterOfCreditMessageToBank ilCMessage)
	      throws Exception {
	    
        // Same replay rule as the message save: non-blank Resource-Id returns the fetched details.
        if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id")))
    		return new ResponseEntity<>(messageToBankService.fetchILCMsgToBankDetailsUsingUUID(ilCMessage,
    				openAPIRunData.getGtpRundata()), HttpStatus.OK);
        
        // The submit goes through the message-to-bank service, like the save above.
        ImportLetterOfCreditMessageToBankResponse importLetterOfCreditMessageToBankResponse = messageToBankService.submitMessageToBankImportLetterOfCredit(ilCMessage,
        		openAPIRunData.getGtpRundata());
        
        
        // The response is serialised to JSON and handed with the run data to insertUUIDForEventId;
        // this runs only when the submit returned without throwing.
        OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(importLetterOfCreditMessageToBankResponse), openAPIRunData.getGtpRundata());
		
	    return new ResponseEntity<>(importLetterOfCreditMessageToBankResponse, HttpStatus.OK);
	  }
  
  /**
   * Requests an amendment of an existing LC identified by its reference id.
   */
  @Override
	public ResponseEntity<ImportLetterOfCreditAmendmentResponse> amendImportLetterofCredit(
	@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
	@ApiParam(value = "Allow corporate user to create a request for amendment of existing letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditAmendment lcAmendRequest,
	@Size(max=16) @ApiParam(value = "System Generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id)
	throws GTPBusinessValidationException, GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
		// Permission lc_save is checked before the ownership check.
		if (!OpenAPIUtil.validPermission("lc_save", openAPIRunData.getGtpRundata()))
			throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
		
		// A non-blank id must exist as an LC reference for the user's company; the single-argument
		// throw carries no field or value, so a 401 from it has no cause.
		if (StringUtils.isNotBlank(id) && !ValidateImportLetterofCreditInformation.validateReferenceIdExists(String.valueOf(openAPIRunData.getGtpRundata().getGtpUser().getCompanyId()), "LC",  id))
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		
		// The id reaches the service only through the referenceid run-data parameter, not as an
		// argument.
		openAPIRunData.getGtpRundata().getParameters().add("referenceid", id);
		
		ImportLetterOfCreditAmendmentResponse amendImportLetterofCreditResponse = importLetterofCreditService.amendImportLetterofCredit(lcAmendRequest, openAPIRunData.getGtpRundata());
        return new ResponseEntity<>(amendImportLetterofCreditResponse, HttpStatus.OK);
        
		}
  /**
   * Saves a draft amendment of an existing LC, or returns the stored draft for a replay.
   */
  @Override
  public ResponseEntity<ImportLetterOfCreditAmendmentResponse> draftAmendImportLetterofCredit(
    @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
    @ApiParam(value = "Allow corporate user to create a request for saving a draft amendment of existing letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditDraftAmendment lcDraftAmendRequest, 
    @Size(max=16) @ApiParam(value = "Unique identifier of the master transaction", required = true) @PathVariable("id") String id) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
    // referenceid is added before the replay check, so it is present on the run data on both
    // paths.
    openAPIRunData.getGtpRundata().getParameters().add("referenceid", id);
    // Replay returns the draft transaction details fetched for the Resource-Id and skips both
    // checks below.
    if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id")))
  		return new ResponseEntity<>(importLetterofCreditService.fetchILCDraftTransactionDetailsUsingUUID
				(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"), openAPIRunData.getGtpRundata()), HttpStatus.OK);
    
    // Ownership is checked before permission here, the reverse of the amend handler; the throw
    // carries no field or value.
    if (StringUtils.isNotBlank(id) && !ValidateImportLetterofCreditInformation.validateReferenceIdExists(String.valueOf(openAPIRunData.getGtpRundata().getGtpUser().getCompanyId()), "LC",  id))
        throw new GTPBusinessValidationException(UNAUTHORIZED);
    
    // Requires lc_save, like the amend handler.
    if (!OpenAPIUtil.validPermission("lc_save", openAPIRunData.getGtpRundata()))
        throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));

    
    // The draft amendment body goes as an argument; the master reference travels in the
    // referenceid parameter set earlier.
    ImportLetterOfCreditAmendmentResponse amendImportLetterofCreditResponse = importLetterofCreditService.draftAmendImportLetterofCredit(lcDraftAmendRequest, openAPIRunData.getGtpRundata());
    return new ResponseEntity<>(amendImportLetterofCreditResponse, HttpStatus.OK);
    
    }
  
  /**
   * Updates a saved draft amendment identified by the event id in the path.
   */
  @Override
  public ResponseEntity<ImportLetterOfCreditAmendmentResponse> updateDraftAmendImportLetterofCredit(
    @ApiParam(value = "For updates, this field needs to be present and contain an ETag value", required = true) @RequestHeader(value = "If-Match", required = true) Integer ifMatch, 
    @ApiParam(value = "Allow corporate user to create a request for saving a draft amendment of existing letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditDraftAmendment lcDraftAmendRequest, 
    @Size(max=16) @ApiParam(value = "Unique identifier of the master transaction", required = true) @PathVariable("eventId") String eventId) throws GTPException, TurbineSecurityException, PortletException, JSONException, JsonProcessingException {
    // Requires lc_save before anything is written to the run data.
    if (!OpenAPIUtil.validPermission("lc_save", openAPIRunData.getGtpRundata()))
        throw new GTPBusinessValidationException(Localization.getString("en","ERROR_ACTION_NOT_PERMITTED"));
    
    // The event id is passed to the service as the tnxid run-data parameter, not as an argument.
    openAPIRunData.getGtpRundata().getParameters().add("tnxid", eventId);
    
    // The service receives only the body and the run data, which now carries tnxid.
    ImportLetterOfCreditAmendmentResponse amendImportLetterofCreditResponse = importLetterofCreditService.updateDraftAmendImportLetterofCredit(lcDraftAmendRequest, openAPIRunData.getGtpRundata());
    return new ResponseEntity<>(amendImportLetterofCreditResponse, HttpStatus.OK);
    
    }

}
