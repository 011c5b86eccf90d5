/*
 * Declares the HTTP contract for export letter of credit operations as a Spring interface: each
 * abstract method carries its route, media types, request binding and validation rules, and an
 * implementing class supplies the behaviour. GET routes list and fetch master records, list and
 * fetch their events, and read configuration. POST routes submit a remittance letter, an
 * assignment or a message to the bank, or save a remittance letter as a draft. One DELETE route
 * removes a draft by eventId. Every POST route requires an Idempotency-Key header bound as a UUID,
 * and the Swagger annotations only shape the generated documentation.
 */
package com.peltedex.openapi.api.exportletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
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

@Api(value = "export-letter-of-credit", description = "the export-letter-of-credit API")
public interface ExportLetterOfCreditApi {

	/**
	 * Every filter is optional, so a call with no parameters asks for the first page of masters:
	 * up to 10 rows, in DESC order on the default field. amountFrom and amountTo are strings
	 * matched against 1 to 18 integer digits plus an optional 1 to 3 fractional digits. "1500.25"
	 * passes, while "1500.2500", ".5" and "-10" fail. currency must be exactly three uppercase
	 * letters, so "USD" passes and "usd" fails. The expiry dates carry no constraint; the
	 * yyyy-mm-dd format is only described. With limit=10 and offset=20, the request asks for at
	 * most ten rows starting at row 21.
	 */
	@ApiOperation(value = "View master records of export letter of credit transactions", nickname = "viewExportLetterofCreditMasterTransactions", notes = "This API allows a corporate user to view the master records of letter of credit transactions", response = ExportLetterOfCreditMasterList.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Master Transactions", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ExportLetterOfCreditMasterList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),			
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/masters", produces = {
			"application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportLetterOfCreditMasterList> viewExportLetterofCreditMasterTransactions(
			@Size(max = 16) @ApiParam("System generated reference id for the letter of credit transaction") @Valid @RequestParam(value = "id", required = false) String id,
			@Size(max = 35) @ApiParam("The short code for the beneficiary entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
			@Size(max = 35) @ApiParam("The full name of the beneficiary entity") @Valid @RequestParam(value = "entityName", required = false) String entityName,
			@Size(max = 35) @ApiParam("The full name of the beneficiary") @Valid @RequestParam(value = "beneficiaryName", required = false) String beneficiaryName,
			@Size(max = 16) @ApiParam("The unique reference id assigned to the letter of credit by the advising bank. This can also be referred to as ELC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 35) @ApiParam("The full name of the applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam("The amount from where the search filter should apply") @Valid @RequestParam(value = "amountFrom", required = false) String amountFrom,
			@Pattern(regexp = "[0-9]{1,18}(\\.[0-9]{1,3})?") @ApiParam("The amount till the search filter should apply") @Valid @RequestParam(value = "amountTo", required = false) String amountTo,
			@Pattern(regexp = "[A-Z]{3,3}") @ApiParam("The currency of the transaction. Follows ISO 4217 Alpha 3 currency code") @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam("The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
			@ApiParam("The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,
			@ApiParam("Specifies if the letter of credit can be transferred or not") @Valid @RequestParam(value = "transferable", required = false) Boolean transferable,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@Size(max = 255) @ApiParam("Sort the dataset by a specific field Supports the same set of fields as in get response If this is not passed, the records will be sorted by the default value          List of fields for Get/export-letter-of-credit/masters       id       entityShortName       entityName       bankReference       applicant       currency       amount       issueDate       expiryDate       productStatus       transferable            List of fields for Get/export-letter-of-credit/events       id       eventId       entityShortName       entityName       bankReference       applicant       currency       amount       issueDate       expiryDate       transactionStatus       transactionSubStatus       releaseDate       actionType       action          Default field for Get/export-letter-of-credit/masters- id     Default field for Get/export-letter-of-credit/events-") @Valid @RequestParam(value = "sort", required = false) String sort,
			@ApiParam(value = "The order in which the data will be sorted for the field sent", allowableValues = "ASC, DESC", defaultValue = "DESC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "DESC") String sortOrder)
			throws DataBackendException, UnknownEntityException, CompanyNotFoundException,
			GTPException, TurbineException;

	/**
	 * Unlike the master list, this route has no id, amount range or transferable filter. It adds
	 * issuersReference, capped at 64 characters, and refId, actionType and action, each capped at
	 * 16. limit, offset, sort and sortOrder share the master list's bounds and defaults. sort is
	 * limited only to 255 characters, so no annotation here rejects a field name outside the lists
	 * in its description. The ASC and DESC allowableValues for sortOrder appear only in the
	 * documentation, so any string reaches the implementation. The throws clause is narrower than
	 * the master list's: only TurbineException and PortletException.
	 */
	@ApiOperation(value = "View the list of events for letter of credit transactions", nickname = "viewExportLetterofCreditEventTransactions", notes = "This API allows a corporate user to view the list of events for a particular letter of credit transaction", response = ExportLetterOfCreditEventList.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Event Transactions", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExportLetterOfCreditEventList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/events", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportLetterOfCreditEventList> viewExportLetterofCreditEventTransactions(
			@Size(max = 35) @ApiParam("The short code for the beneficiary entity") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
			@Size(max = 35) @ApiParam("The full name of the beneficiary entity") @Valid @RequestParam(value = "entityName", required = false) String entityName,
			@Size(max = 35) @ApiParam("The full name of the beneficiary") @Valid @RequestParam(value = "beneficiaryName", required = false) String beneficiaryName,
			@Size(max = 16) @ApiParam("The unique reference id assigned to the letter of credit by the advising bank. This can also be referred to as ELC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@Size(max = 64) @ApiParam("The reference id assigned to the letter of credit by the issuing bank") @Valid @RequestParam(value = "issuersReference", required = false) String issuersReference,
			@Size(max = 35) @ApiParam("The full name of the applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@Pattern(regexp = "[A-Z]{3,3}") @ApiParam("The currency of the transaction. Follows ISO 4217 Alpha 3 currency code") @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam("The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
			@ApiParam("The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,
			@Size(max = 16) @ApiParam("System generated reference id for the export letter of credit transaction from the adivising bank") @Valid @RequestParam(value = "refId", required = false) String refId,
			@Size(max = 16) @ApiParam("Type of response expected from the beneficiary of the letter of credit") @Valid @RequestParam(value = "actionType", required = false) String actionType,
			@Size(max = 16) @ApiParam("Signifies whether acceptance or rejection response is required from beneficiary of the letter of credit") @Valid @RequestParam(value = "action", required = false) String action,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@Size(max = 255) @ApiParam("Sort the dataset by a specific field Supports the same set of fields as in get response If this is not passed, the records will be sorted by the default value          List of fields for Get/export-letter-of-credit/masters       id       entityShortName       entityName       bankReference       applicant       currency       amount       issueDate       expiryDate       productStatus       transferable            List of fields for Get/export-letter-of-credit/events       id       eventId       entityShortName       entityName       bankReference       applicant       currency       amount       issueDate       expiryDate       transactionStatus       transactionSubStatus       releaseDate       actionType       action          Default field for Get/export-letter-of-credit/masters- id     Default field for Get/export-letter-of-credit/events-") @Valid @RequestParam(value = "sort", required = false) String sort,
			@ApiParam(value = "The order in which the data will be sorted for the field sent", allowableValues = "ASC, DESC", defaultValue = "DESC") @Valid @RequestParam(value = "sortOrder", required = false, defaultValue = "DESC") String sortOrder)
			throws TurbineException, PortletException;

	/**
	 * Fetches one master record by the id path segment, the same system reference that the master
	 * list accepts as its id filter. It is capped at 16 characters, and a longer value fails the
	 * size check when method validation is active. A 404 response is documented for this route,
	 * unlike the list routes. The throws clause lets the implementation pass Jackson mapping and
	 * processing errors up to the framework instead of handling them itself.
	 */
	@ApiOperation(value = "View the master details for an export letter of credit", nickname = "viewExportLetterofCreditMasterDetails", notes = "This API allows a corporate user to view the master details for an export letter of credit", response = ExportLetterofCreditMaster.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Master Transactions", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ExportLetterofCreditMaster.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/masters/{id}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportLetterofCreditMaster> viewExportLetterofCreditMasterDetails(
			@Size(max = 16) @ApiParam(value = "System generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id)
			throws TurbineException, JsonMappingException, JsonProcessingException;

	/**
	 * Fetches a single event by its eventId path segment, capped at 16 characters. The same
	 * eventId form addresses drafts on the DELETE route, so event identifiers seen here are the
	 * ones a caller passes when removing a draft. A 404 is documented for an event that cannot be
	 * found. Neither this route nor the event list declares Jackson exceptions; both propagate
	 * only TurbineException and PortletException.
	 */
	@ApiOperation(value = "View an export letter of credit details for an event within a export letter of credit transaction", nickname = "viewExportLetterofCreditEventsDetails", notes = "This API allows a corporate user to view an export letter of credit details of an event within a export letter of credit transaction record", response = ExportLetterOfCreditEvent.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Event Transactions", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ExportLetterOfCreditEvent.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/events/{eventId}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ExportLetterOfCreditEvent> viewExportLetterofCreditEventsDetails(
			@Size(max = 16) @ApiParam(value = "System generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId)
			throws TurbineException, PortletException;

	/**
	 * Takes no parameters, so the returned ConfigurationList can depend only on state the
	 * implementation reads itself, such as the calling user's context. Unlike the detail routes,
	 * it documents no 404 response; only 200, 400, 401 and 500 are listed for it.
	 */
	@ApiOperation(value = "View an Export letter of credit configuration", nickname = "viewExportLetterofCreditConfiguration", notes = "This API allows a corporate user to view a list of Export Letter of Credit configuration applicable", response = ConfigurationList.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Export Letter of Credit Configurations", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ConfigurationList.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/configuration", produces = {
			"application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<ConfigurationList> viewExportLetterofCreditConfiguration()
			throws TurbineException, PortletException;

	@ApiOperation(value = "Generate a remittance letter request to the bank", nickname = "remittanceLetterExportLetterOfCredit", notes = "This API allows a corporate user to request for a remittance letter for the letter of credit along with the payment instructions", response = ELCRemittanceLetterResponse.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Generate Remittance Letter", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ELCRemittanceLetterResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/remittance-letter", produces = {
			"application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
	ResponseEntity<ELCRemittanceLetterResponse> remittanceLetterExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to request for remittance letter for the letter of credit to the exporter", required = true) @Valid @RequestBody ELCRemittanceLetter elcRemittanceLetter)
			throws GTPException, PortletException, TurbineSecurityException,
			JSONException, JsonProcessingException;

	/**
	 * This is the only route declaring throws Exception, so an implementation may throw any
	 * checked exception. Code calling the interface directly must handle Exception. No
	 * Idempotency-Key header is required here, unlike the POST routes. eventId is capped at 16
	 * characters, and a 404 is documented for an unknown draft. The route shares the Drafts tag
	 * with the remittance-letter draft save route below.
	 */
	@ApiOperation(value = "Delete an existing export letter of credit events saved as a draft", nickname = "deleteDraftExportLetterofCredit", notes = "This API allows a corporate user to delete an existing export letter of credit events saved as a draft", response = DeleteDraftResponse.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Drafts", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = DeleteDraftResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/drafts/{eventId}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.DELETE)
	ResponseEntity<DeleteDraftResponse> deleteDraftExportLetterofCredit(
			@Size(max = 16) @ApiParam(value = "System generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId)
			throws DataBackendException, UnknownEntityException, CompanyNotFoundException,
			GTPException, TurbineException, Exception;

	/**
	 * The body type ELCAssignment covers both full and partial assignment; how much is assigned is
	 * carried in that model, not in a separate parameter. As the notes describe, an assignment of
	 * proceeds moves only the right to receive payment. Drawing under the credit stays with the
	 * named beneficiary, so this route does not change who may draw. The Idempotency-Key rules
	 * match the other POST routes: the header is required and must parse as a UUID. This route
	 * declares the widest set of checked exceptions among the POST routes.
	 */
	@ApiOperation(value = "Assignment of export letter of credit amount to second beneficiary partially or fully", nickname = "assignmentExportLetterOfCredit", notes = "This API allows a corporate user to asssign the existing export letter of credit amount fully or partially to second beneficiary. An assignment of letter of credit proceeds is an assignment of future debt payable under a letter of credit from the beneficiary to another person (ie, the assignee). It enables the assignee, instead of the beneficiary, to receive payment under the letter of credit. An assignment of proceeds does not convey a right to draw or to perform under the letter of credit; the drawing must be made by the named beneficiary, although the right to receive the proceeds is vested in the assignee", response = ELCAssignmentResponse.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Assignment", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ELCAssignmentResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/assignment", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.POST)
	ResponseEntity<ELCAssignmentResponse> assignmentExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to transfer partial or full amount of export letter of credit", required = true) @Valid @RequestBody ELCAssignment elcAssignment)
			throws DataBackendException, UnknownEntityException, CompanyNotFoundException,
			GTPException, TurbineException, PortletException, JSONException,
			JsonProcessingException;

	@ApiOperation(value = "Create an export letter of credit message to bank", nickname = "submitMessageToBankExportLetterOfCredit", notes = "This API allows a corporate user to create correspondence message on the export letter of credit transaction advised", response = ELCMessageSucessResponse.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Message to Bank", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = ELCMessageSucessResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/message-to-bank", produces = {
			"application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
	ResponseEntity<ELCMessageSucessResponse> submitMessageToBankExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to create Export LC message to bank", required = true) @Valid @RequestBody ELCMessageToBank elcMessageToBank)
			throws GTPException, TurbineException, PortletException,
			JSONException, JsonProcessingException;

	@ApiOperation(value = "Create and save Assignment of export letter of credit amount to second beneficiary partially or fully", nickname = "saveRemittanceLetterExportLetterOfCredit", notes = "This API allows a corporate user to save a remittance letter request and submit it later", response = SaveELCRemittanceLetterResponse.class, authorizations = {
			@io.swagger.annotations.Authorization(value = "Oauth2") }, tags = { "Drafts", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = SaveELCRemittanceLetterResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/export-letter-of-credit/remittance-letter/drafts", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.POST)
	ResponseEntity<SaveELCRemittanceLetterResponse> saveRemittanceLetterExportLetterOfCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to create and save remittance letter request", required = true) @Valid @RequestBody SaveELCRemittanceLetter saveElcRemittanceLetter)
			throws GTPBusinessValidationException, GTPException,
			PortletException, TurbineSecurityException;
}
