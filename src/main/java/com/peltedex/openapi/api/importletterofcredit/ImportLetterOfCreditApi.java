/*
 * Defines the HTTP contract for import letters of credit as a Spring MVC interface: every method
 * pairs a request mapping and parameter bindings with Swagger metadata, and an implementing
 * controller supplies the behaviour. A request's path variables, query parameters, headers and
 * JSON body pass through Spring's type conversion and the declared javax.validation constraints.
 * The result comes back as a ResponseEntity around a model type. The routes cover master records
 * and their events, issuance and drafts, templates, messages to the bank, and amendments with
 * their drafts. Every POST route demands an Idempotency-Key UUID header, every PUT demands an
 * integer If-Match version, and the three list routes share limit, offset, sort and sortOrder
 * paging.
 */
package com.peltedex.openapi.api.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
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
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageResponse;
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageToBank;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "import-letter-of-credit", description = "the import-letter-of-credit API") public interface ImportLetterOfCreditApi
{

  @ApiOperation(value = "View the master details for an import letter of credit", nickname = "viewImportLetterofCreditMasterDetails", notes = "This API allows a corporate user to view the master details for an import letter of credit", response = ImportLetterofCreditMaster.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Master Transaction", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterofCreditMaster.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/masters/{id}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterofCreditMaster> viewImportLetterofCreditMasterDetails(
      @ApiParam(value = "System Generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id) throws TurbineException, JsonMappingException, JsonProcessingException;

  @ApiOperation(value = "View master records of letter of credit transactions", nickname = "viewImportLetterofCreditMasterTransactions", notes = "This API allows a corporate user to view the master records of letter of credit transactions", response = ImportLetterOfCreditMasterList.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Master Transactions", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditMasterList.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/masters", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterOfCreditMasterList> viewImportLetterofCreditMasterTransactions(
      @Size(max = 16) @ApiParam(value = "Unique identifier of the master transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
      @Size(max = 35) @ApiParam(value = "The short code for the applicant entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
      @Size(max = 35) @ApiParam(value = "The full name of the applicant entity") @Valid @RequestParam(value = "entityName", required = false) String entityName,
      @Size(max = 35) @ApiParam(value = "The full name of the applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
      @Size(max = 16) @ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
      @Size(max = 16) @ApiParam(value = "The reference id assigned to the letter of credit by the applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
      @Size(max = 35) @ApiParam(value = "The full name of the beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
      @Size(max = 3) @ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency,

      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount from where the search filter should apply") @Valid @RequestParam(value = "amountFrom", required = false) String amountFrom,
      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount till the search filter should apply") @Valid @RequestParam(value = "amountTo", required = false) String amountTo,
      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount from where the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountFrom", required = false) String availableAmountFrom,
      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount till the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountTo", required = false) String availableAmountTo,
      @ApiParam(value = "The start date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateFrom", required = false) String issueDateFrom,
      @ApiParam(value = "The end date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateTo", required = false) String issueDateTo,
      @ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
      @ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,

      @Size(max = 20) @ApiParam(value = "The latest status for the letter of credit transaction") @Valid @RequestParam(value = "productStatus", required = false) String productStatus,
      
      @Min(1L)
      @Max(50L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
      @Min(0L)
      @Max(999999999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
      @Size(max = 255) @ApiParam(value = "Sort the dataset by a specific field Supports the same set of fields as in get response If this is not passed, the records will be sorted by the default value          Default field for Get/import-letter-of-credit/masters- refId     Default field for Get/import-letter-of-credit/events- date of input of transaction") @Valid @RequestParam(value = "sort", required = false) String sort,
      @ApiParam(value = "The order in which the data will be sorted for the field sent", allowableValues = "ASC, DESC", defaultValue = "DESC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "DESC") String sortOrder) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException;

  @ApiOperation(value = "Save the request for an import letter of credit as a draft", nickname = "draftImportLetterofCredit", notes = "This API allows a corporate user to save the request for an import letter of credit as a draft", response = ImportLetterOfCreditSaveResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Drafts", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditSaveResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/drafts", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditSaveResponse> draftImportLetterofCredit(
      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
      @ApiParam(value = "Allows the corporate user to save a new request for a letter of credit as a draft", required = true) @Valid @RequestBody ImportLetterOfCreditSaveTransaction saveTransaction) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  @ApiOperation(value = "Create a new import letter of credit request", nickname = "createImportLetterofCredit", notes = "This API allows a corporate user to create a request for a new Import Letter of Credit", response = ImportLetterOfCreditResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Import Letter of Credit Issuance", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/issuances", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditResponse> createImportLetterofCredit(
      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
      @ApiParam(value = "Allow corporate user to create a request for a new letter of credit", required = true) @Valid @RequestBody ImportLetterOfCredit importLetterOfCredit) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception;

  @ApiOperation(value = "View an import letter of credit details for an event within a import letter of credit transaction", nickname = "viewImportLetterofCreditEventsDetails", notes = "This API allows a corporate user to view an Import Letter of Credit details of an event within a import letter of credit transaction record", response = ImportLetterOfCreditEvent.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Event Transactions", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditEvent.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/events/{eventId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterOfCreditEvent> viewImportLetterofCreditEventsDetails(
      @ApiParam(value = "System Generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException;

  /**
   * Searches events using the master filters minus entityName and productStatus, plus tnxId,
   * transactionStatus, transactionSubStatus, a release date range, actionType and action. Paging
   * matches the masters list: limit lies in 1..50 and defaults to 10, offset lies in 0..999999999
   * and defaults to 0, and sortOrder defaults to DESC. Because defaultValue is set, an omitted or
   * empty limit arrives as 10 rather than null. Per its description, offset counts rows, not
   * pages, so limit=10 with offset=20 asks for up to ten rows starting at row 21. The
   * allowableValues list for sortOrder only documents ASC and DESC, and binding itself accepts any
   * string.
   */
  @ApiOperation(value = "View the list of events for letter of credit transactions", nickname = "viewImportLetterofCreditEventTransactions", notes = "This API allows a corporate user to view the list of events for letter of credit transactions", response = ImportLetterOfCreditEventList.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Event Transactions", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditEventList.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/events", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterOfCreditEventList> viewImportLetterofCreditEventTransactions(
      @Size(max = 16) @ApiParam(value = "Unique identifier of the master transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
      @Size(max = 16) @ApiParam(value = "Unique identifier of the event transaction") @Valid @RequestParam(value = "tnxId", required = false) String tnxId,
      @Size(max = 35) @ApiParam(value = "The short code for the applicant entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
      @Size(max = 35) @ApiParam(value = "The full name of the applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
      @Size(max = 16) @ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
      @Size(max = 16) @ApiParam(value = "The reference id assigned to the letter of credit by the applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
      @Size(max = 35) @ApiParam(value = "The full name of the beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
      @Size(max = 3) @ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency,

      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount from where the search filter should apply") @Valid @RequestParam(value = "amountFrom", required = false) String amountFrom,
      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount till the search filter should apply") @Valid @RequestParam(value = "amountTo", required = false) String amountTo,
      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount from where the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountFrom", required = false) String availableAmountFrom,
      @Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam(value = "The amount till the available amount search filter should apply") @Valid @RequestParam(value = "availableAmountTo", required = false) String availableAmountTo,
      @ApiParam(value = "The start date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateFrom", required = false) String issueDateFrom,
      @ApiParam(value = "The end date for the issue date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "issueDateTo", required = false) String issueDateTo,
      @ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
      @ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,

      @Size(max = 20) @ApiParam(value = "The last processed step for the letter of credit transaction") @Valid @RequestParam(value = "transactionStatus", required = false) String transactionStatus,
      @Size(max = 20) @ApiParam(value = "Sub transaction status code for the last processed step for the letter of credit") @Valid @RequestParam(value = "transactionSubStatus", required = false) String transactionSubStatus,

      @ApiParam(value = "The start date for the release date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "releaseDateFrom", required = false) String releaseDateFrom,
      @ApiParam(value = "The end date for the release date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "releaseDateTo", required = false) String releaseDateTo,

      @Size(max = 16) @ApiParam(value = "Type of response expected from the applicant of the letter of credit") @Valid @RequestParam(value = "actionType", required = false) String actionType,
      @Size(max = 16) @ApiParam(value = "Signifies whether acceptance or rejection response is required from beneficiary of the letter of credit") @Valid @RequestParam(value = "action", required = false) String action,
      
      @Min(1L)
      @Max(50L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
      @Min(0L)
      @Max(999999999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
      @Size(max = 255) @ApiParam(value = "Sort the dataset by a specific field Supports the same set of fields as in get response If this is not passed, the records will be sorted by the default value          Default field for Get/import-letter-of-credit/masters- refId     Default field for Get/import-letter-of-credit/events- date of input of transaction") @Valid @RequestParam(value = "sort", required = false) String sort,
      @ApiParam(value = "The order in which the data will be sorted for the field sent", allowableValues = "ASC, DESC", defaultValue = "DESC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "DESC") String sortOrder) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException;

  /**
   * Replaces the content of an existing draft, selected by an event id of at most 20 characters,
   * using the same body type that draft creation takes. If-Match is required and bound to Integer,
   * so it must be a bare number such as 3. An entity tag in the usual quoted form fails conversion
   * during binding, and the method is not called. Per the 412 entry, a version that no longer
   * matches the stored one is refused, which keeps one client from overwriting another's newer
   * change. Spring binds each argument by its annotation, so the order of the header, body and
   * path parameters can change freely.
   */
  @ApiOperation(value = "Update the request for an import letter of credit as a draft", nickname = "updateDraftImportLetterofCredit", notes = "This API allows a corporate user to update the existing draft request for an import letter of credit", response = ImportLetterOfCreditSaveResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Drafts", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditSaveResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 412, message = "Precondition Failed - version provided in the If-Match header is invalid", response = ErrorResponse.class),
      @ApiResponse(code = 428, message = "Precondition Required - version must be provided in the If-Match header", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/drafts/{eventId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<ImportLetterOfCreditSaveResponse> updateDraftImportLetterofCredit(
      @ApiParam(value = "For updates, this field needs to be present and contain an ETag value", required = true) @RequestHeader(value = "If-Match", required = true) Integer ifMatch,
      @ApiParam(value = "Allows the corporate user to update an existing draft for a letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditSaveTransaction saveTransaction,
      @Size(max = 20) @ApiParam(value = "System Generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, JsonProcessingException;

  /**
   * Removes a draft selected by an event id capped at 16 characters and answers with a
   * DeleteDraftResponse body under the documented 200 status. It shares its path with the PUT
   * draft route, so Spring tells the two apart only by HTTP method, and changing either method
   * attribute changes which handler a request reaches. Unlike the update, it reads no If-Match
   * header and no Idempotency-Key, so the delete is not tied to a particular version of the draft.
   * A 404 entry documents a draft that is not found. Its throws clause includes Exception, which
   * covers all the other listed types.
   */
  @ApiOperation(value = "Delete an existing import letter of credit as a draft", nickname = "deleteDraftImportLetterofCredit", notes = "This API allows a corporate user to delete the existing draft request for an import letter of credit", response = DeleteDraftResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Drafts", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = DeleteDraftResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/drafts/{eventId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.DELETE)
  ResponseEntity<DeleteDraftResponse> deleteDraftImportLetterofCredit(
      @Size(max = 16) @ApiParam(value = "System Generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, Exception;

  /**
   * Removes a template named in the path, capped at 20 characters. An optional subProductCode
   * query parameter arrives as null when absent and carries no length or pattern constraint.
   * Spring decodes percent-encoded characters in the path variable, so the 20-character cap
   * applies to the decoded name, and a name containing a space is sent with %20. The path is
   * shared with the template detail GET and the template update PUT, and only the HTTP method
   * separates the three. Its throws clause is narrower than most here: only TurbineException and
   * PortletException may escape as checked exceptions.
   */
  @ApiOperation(value = "Delete an existing import letter of credit template", nickname = "deleteImportLetterofCreditTemplate", notes = "This API allows a corporate user to delete the existing template for an import letter of credit", response = DeleteTemplateResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Templates", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = DeleteTemplateResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/templates/{name}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.DELETE)
  ResponseEntity<DeleteTemplateResponse> deleteImportLetterofCreditTemplate(
      @Size(max = 20) @ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") String name,
      @ApiParam(value = "The sub product codes defined in the corporate channel application") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode) throws TurbineException, PortletException;

  @ApiOperation(value = "View list of import letter of credit templates", nickname = "viewImportLetterofCreditTemplates", notes = "This API allows a corporate user to view an import letter of credit list of templates", response = ImportLetterofCreditTemplatesList.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Templates", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterofCreditTemplatesList.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/templates", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterofCreditTemplatesList> viewImportLetterofCreditTemplates(
      @Size(max = 20) @ApiParam(value = "The unique template name given by the customer") @Valid @RequestParam(value = "templateName", required = false) String templateName,
      @Size(max = 200) @ApiParam(value = "The description of the template given by the customer") @Valid @RequestParam(value = "templateDescription", required = false) String templateDescription,
      @Size(max = 35) @ApiParam(value = "The short code for the applicant entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
      @Size(max = 35) @ApiParam(value = "The full name of the applicant entity") @Valid @RequestParam(value = "entityName", required = false) String entityName,
      @Size(max = 255) @ApiParam(value = "Specify the field by which the data is to be sorted Supports the same set of fields as in query.     asc = Ascending order from A to Z     desc = Descending order from Z to A     In the case of * value, it will be returned first and then the alphabetical order will follow.     If this is not passed, the records will be sorted by the default value     List of fields for Get/import-letter-of-credit/events-        entityShortName       applicant       bankReference       senderReference       beneficiary       currency       expiryDateFrom       expiryDateTo       refId       actionType       action     List of fields for Get/import-letter-of-credit/masters-        entityShortName       applicant       bankReference       senderReference       beneficiary       currency       expiryDateFrom       expiryDateTo       refId       List of fields for Get/import-letter-of-credit/templates-          templateName       templateDescription       entityShortName       entityName") @Valid @RequestParam(value = "sort", required = false) String sort,
      @ApiParam(value = "The order in which the data is to be sorted", allowableValues = "ASC, DESC", defaultValue = "ASC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "ASC") String sortOrder,
      @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
      @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset) throws TurbineException, PortletException;

  /**
   * Submits a correspondence message to the bank on an import letter of credit transaction, from
   * an ImportLetterOfCreditMessageToBank body. Its path is the literal /message-to-bank, and the
   * saving route uses the separate literal /message-to-bank/drafts with different body and
   * response types, so the two never compete for a request. The required Idempotency-Key follows
   * the same rule as the other POST routes: it must parse as a UUID or binding fails before the
   * call. The throws clause includes TurbineSecurityException and ends with Exception, which
   * covers every other listed type, so callers through this interface must handle Exception.
   */
  @ApiOperation(value = "Create an import letter of credit message to bank", nickname = "submitMessageToBankImportLetterOfCredit", notes = "This API allows a corporate user to create correspondence message on the import letter of credit transaction", response = ImportLetterOfCreditMessageToBankResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Message to Bank", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditMessageToBankResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/message-to-bank", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditMessageToBankResponse> submitMessageToBankImportLetterOfCredit(
      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
      @ApiParam(value = "Allows the corporate user to create import LC message to bank", required = true) @Valid @RequestBody ImportLetterOfCreditMessageToBank messageToBank) throws GTPException, PortletException, TurbineSecurityException, Exception;

  @ApiOperation(value = "Save the request for an import letter of credit as a template", nickname = "createImportLetterofCreditTemplate", notes = "This API allows a corporate user to save the request for an import letter of credit as a template. Once a template has been created, it can be fetched using the Get templates endpoint", response = ImportLetterOfCreditTemplateResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Templates", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditTemplateResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/templates", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditTemplateResponse> createImportLetterofCreditTemplate(
      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
      @ApiParam(value = "Allows the corporate user to save a new request for a letter of credit as a template", required = true) @Valid @RequestBody ImportLetterOfCreditTemplate template) throws PortletException, GTPException, TurbineSecurityException, Exception;

  /**
   * Changes an existing template chosen by the name in the path, capped at 20 characters, using an
   * ImportLetterOfCreditTemplateUpdate body instead of the creation body type. If-Match is
   * required and bound to Integer, so a caller sends the version as a bare number such as 2. A
   * quoted entity tag fails conversion and the method is not called. The 412 entry documents
   * refusal of a version that does not match, and the 404 entry a name that matches no template.
   * Because Jackson's JsonProcessingException is declared, an implementation may serialise or
   * parse JSON while producing the ImportLetterOfCreditTemplateResponse.
   */
  @ApiOperation(value = "Update the request for an import letter of credit as a template", nickname = "updateImportLetterofCreditTemplate", notes = "This API allows a corporate user to update the existing template for an import letter of credit", response = ImportLetterOfCreditTemplateResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Templates", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditTemplateResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 412, message = "Precondition Failed - version provided in the If-Match header is invalid", response = ErrorResponse.class),
      @ApiResponse(code = 428, message = "Precondition Required - version must be provided in the If-Match header", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/templates/{name}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<ImportLetterOfCreditTemplateResponse> updateImportLetterofCreditTemplate(
      @ApiParam(value = "For updates, this field needs to be present and contain an ETag value", required = true) @RequestHeader(value = "If-Match", required = true) Integer ifMatch,
      @ApiParam(value = "Allows the corporate user to update an existing template for a letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditTemplateUpdate templateUpdate,
      @Size(max = 20) @ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") String name) throws GTPException, TurbineSecurityException, PortletException, JsonProcessingException;

  /**
   * Returns the content of one template, selected by the name in the path and capped at 20
   * characters, as an ImportLetterofCreditTemplateDetails body. It shares templates/{name} with
   * the PUT and DELETE routes and is chosen by the GET method. A GET on plain /templates reaches
   * the list route instead, because the {name} variable needs a segment after /templates to match.
   * The declared checked exceptions are TurbineException, PortletException and GTPException, so an
   * implementation cannot let any other checked exception escape. A 404 entry documents a name
   * that matches no template.
   */
  @ApiOperation(value = "View the details for an import letter of credit template", nickname = "viewImportLetterofCreditTemplateDetails", notes = "This API allows a corporate user to view the details for an import letter of credit template", response = ImportLetterofCreditTemplateDetails.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Templates", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterofCreditTemplateDetails.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/templates/{name}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterofCreditTemplateDetails> viewImportLetterofCreditTemplateDetails(
      @Size(max = 20) @ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") String name) throws TurbineException, PortletException, GTPException;

  @ApiOperation(value = "Create and save an import letter of credit message to bank", nickname = "saveMessageToBankImportLetterOfCredit", notes = "This API allows a corporate user to create correspondence message on the import letter of credit transaction and save it", response = SaveImportLetterOfCreditMessageResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Message to Bank", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = SaveImportLetterOfCreditMessageResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/message-to-bank/drafts", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<SaveImportLetterOfCreditMessageResponse> saveMessageToBankImportLetterOfCredit(
      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
      @ApiParam(value = "Allows the corporate user to create import LC message to bank and save it", required = true) @Valid @RequestBody SaveImportLetterOfCreditMessageToBank messageToBank) throws GTPException, TurbineSecurityException, PortletException, Exception;

  /**
   * Submits an amendment, from an ImportLetterOfCreditAmendment body, to the existing letter of
   * credit whose reference id of at most 16 characters is in the path. A path variable matches a
   * single segment, so /amendments/drafts/X never reaches this method, while a bare POST to
   * /amendments/drafts does, with id bound to drafts. This is the only route that declares
   * GTPBusinessValidationException, alongside org.json's JSONException and Jackson's
   * JsonProcessingException, so an implementation may signal a business-rule failure as a checked
   * exception. The required Idempotency-Key must parse as a UUID, and the 404 entry documents an
   * id that matches no record.
   */
  @ApiOperation(value = "Create an amendment request for an existing letter of credit", nickname = "amendImportLetterofCredit", notes = "This API allows a corporate user to create a request for an amendment of import letter of credit", response = ImportLetterOfCreditAmendmentResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Amendments", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditAmendmentResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/amendments/{id}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditAmendmentResponse> amendImportLetterofCredit(
      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
      @ApiParam(value = "Allow corporate user to create a request for amendment of existing letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditAmendment amendment,
      @Size(max = 16) @ApiParam(value = "System Generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id) throws GTPBusinessValidationException, GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException;
  
  
  /**
   * Stores a draft amendment against the master transaction named by the id in the path, capped at
   * 16 characters. It takes an ImportLetterOfCreditDraftAmendment body, the same type the draft
   * amendment PUT takes. Requests to /amendments/drafts/X reach this mapping only, since the
   * submitting route's {id} matches a single segment. The id here selects the master transaction,
   * whereas the PUT on the same path shape names an event id, so the method alone decides which
   * kind of id the segment holds. The required Idempotency-Key must parse as a UUID, and
   * GTPBusinessValidationException is not declared here, unlike in the submitting route.
   */
  @ApiOperation(value = "Create a draft amendment request for an existing letter of credit", nickname = "draftAmendImportLetterofCredit", notes = "This API allows a corporate user to create a request for a draft saving of an amendment of import letter of credit", response = ImportLetterOfCreditAmendmentResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Amendments", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditAmendmentResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/amendments/drafts/{id}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditAmendmentResponse> draftAmendImportLetterofCredit(
      @ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
      @ApiParam(value = "Allow corporate user to create a request for saving a draft amendment of existing letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditDraftAmendment draftAmendment,
      @Size(max = 16) @ApiParam(value = "Unique identifier of the master transaction", required = true) @PathVariable("id") String id) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException;
  
  /**
   * Rewrites an existing draft amendment selected by its event id, capped at 16 characters, with
   * the same ImportLetterOfCreditDraftAmendment body type used to create it. The pattern
   * amendments/drafts/{eventId} has the same shape as the creating POST's amendments/drafts/{id},
   * and only the HTTP method separates them. If-Match is required and bound to Integer, so the
   * version must be a bare number such as 5, and a quoted entity tag fails binding before the
   * method runs. The 412 entry documents a stale version, the 428 entry a missing one, and the 404
   * entry an event id that matches nothing.
   */
  @ApiOperation(value = "Create a draft amendment request for an existing letter of credit", nickname = "updateDraftAmendImportLetterofCredit", notes = "This API allows a corporate user to create a request for a draft saving of an amendment of import letter of credit", response = ImportLetterOfCreditAmendmentResponse.class, authorizations = {
      @Authorization(value = "Oauth2", scopes = {}) }, tags = { "Amendments", })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ImportLetterOfCreditAmendmentResponse.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 412, message = "Precondition Failed - version provided in the If-Match header is invalid", response = ErrorResponse.class),
      @ApiResponse(code = 428, message = "Precondition Required - version must be provided in the If-Match header", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/import-letter-of-credit/amendments/drafts/{eventId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<ImportLetterOfCreditAmendmentResponse> updateDraftAmendImportLetterofCredit(
      @ApiParam(value = "For updates, this field needs to be present and contain an ETag value", required = true) @RequestHeader(value = "If-Match", required = true) Integer ifMatch,
      @ApiParam(value = "Allow corporate user to create a request for saving a draft amendment of existing letter of credit", required = true) @Valid @RequestBody ImportLetterOfCreditDraftAmendment draftAmendment,
      @Size(max = 16) @ApiParam(value = "Unique identifier of the event transaction", required = true) @PathVariable("eventId") String eventId) throws GTPException, TurbineSecurityException, PortletException, JSONException, JsonProcessingException;

}
