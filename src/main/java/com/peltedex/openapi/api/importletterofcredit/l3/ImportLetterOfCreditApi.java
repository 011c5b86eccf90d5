/*
 * Declares the HTTP contract for import letter of credit operations under
 * /openapi/import-letter-of-credit. Spring MVC binds path variables, query parameters, headers and
 * JSON bodies to the method arguments, and the Swagger annotations describe each operation for
 * generated documentation. Reads cover masters and events; each has a GET for one item by id and a
 * filtered, paged list GET. Writes cover drafts (create, update, delete), issuances and templates.
 * The interface holds no state and needs no call order. Every method returns a ResponseEntity, so
 * the implementing controller chooses status and headers, and the checked exceptions declared here
 * pass on to Spring's exception handling unless the implementation catches them.
 */
package com.peltedex.openapi.api.importletterofcredit.l3;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.peltedex.openapi.model.importletterofcredit.l3.DeleteDraftResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditMasterList;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditTemplate;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditTemplateDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterofCreditMaster;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.util.UUID;
import javax.validation.Valid;
import javax.validation.constraints.Size;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.springframework.beans.BeansException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the openapi-import-letter-of-credit API, implemented by ImportLetterOfCreditApiController.
 */
@Api(value = "openapi-import-letter-of-credit", description = "the openapi-import-letter-of-credit API")
public interface ImportLetterOfCreditApi {

  /**
   * Returns one master record located by the {id} path segment. Spring requires that segment, so a
   * request to /masters with nothing after it goes to the list method below instead. The Jackson
   * exceptions in the throws clause let an implementation rethrow JSON mapping or processing
   * failures without wrapping them.
   */
  @ApiOperation(value = "View import letterof credit master details", nickname = "viewImportLetterofCreditMasterDetails", notes = "View import letterof credit master details", response = ImportLetterofCreditMaster.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/masters/{id}", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterofCreditMaster> viewImportLetterofCreditMasterDetails(@ApiParam(value = "System Generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id) throws TurbineException, JsonMappingException, JsonProcessingException;

  /**
   * Lists master records filtered by optional query parameters. An absent filter arrives as null,
   * while an absent limit or offset arrives as 10 or 0 through its defaultValue. For example,
   * ?currency=USD&limit=5 calls this with currency "USD", limit 5, offset 0 and every other filter
   * null. A non-integer limit or offset fails Spring's type conversion before the method runs. The
   * expiry dates are passed on as raw strings, and nothing here checks the yyyy-mm-dd form.
   */
  @ApiOperation(value = "View import letterof credit master transactions", nickname = "viewImportLetterofCreditMasterTransactions", notes = "View import letterof credit master transactions", response = ImportLetterOfCreditMasterList.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/masters", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterOfCreditMasterList> viewImportLetterofCreditMasterTransactions(@ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity, @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant, @ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference, @ApiParam(value = "The reference id assigned to the letter of credit by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference, @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary, @ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency, @ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom, @ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo, @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit, @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset) throws TurbineException;

  @ApiOperation(value = "Draft import letterof credit", nickname = "draftImportLetterofCredit", notes = "Draft import letterof credit", response = ImportLetterOfCreditSaveResponse.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/drafts", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditSaveResponse> draftImportLetterofCredit(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey, @ApiParam(value = "Allows the corporate user to save a new request for a letter of credit as a draft", required = true) @Valid @RequestBody ImportLetterOfCreditSaveTransaction lcDraft) throws TurbineException, PortletException, Exception;

  @ApiOperation(value = "Create import letterof credit", nickname = "createImportLetterofCredit", notes = "Create import letterof credit", response = ImportLetterOfCreditResponse.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/issuances", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditResponse> createImportLetterofCredit(@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey, @ApiParam(value = "Allow corporate user to create a request for a new letter of credit", required = true) @Valid @RequestBody ImportLetterOfCredit lcRequest) throws TurbineException, PortletException, GTPException, Exception;

  /**
   * Returns one template named by the {templateName} path segment. It shares the /templates prefix
   * with the POST that creates templates, and Spring tells them apart by HTTP method and by the
   * extra segment. The entity, beneficiary and currency query parameters are optional and arrive
   * as null when absent.
   */
  @ApiOperation(value = "View import letterof credit template details", nickname = "viewImportLetterofCreditTemplateDetails", notes = "View import letterof credit template details", response = ImportLetterOfCreditTemplateDetails.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/templates/{templateName}", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterOfCreditTemplateDetails> viewImportLetterofCreditTemplateDetails(@ApiParam(value = "The unique template name for the template", required = true) @PathVariable("templateName") String templateName, @ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity, @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary, @ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency) throws TurbineException, PortletException, GTPException;

  /**
   * Returns a single event identified by the {eventId} path segment. A request to /events without
   * a segment goes to the list method that follows.
   */
  @ApiOperation(value = "View import letterof credit events details", nickname = "viewImportLetterofCreditEventsDetails", notes = "View import letterof credit events details", response = ImportLetterOfCreditEvent.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/events/{eventId}", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterOfCreditEvent> viewImportLetterofCreditEventsDetails(@ApiParam(value = "System Generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId) throws TurbineException, PortletException;

  @ApiOperation(value = "View import letterof credit event transactions", nickname = "viewImportLetterofCreditEventTransactions", notes = "View import letterof credit event transactions", response = ImportLetterOfCreditEventList.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/events", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<ImportLetterOfCreditEventList> viewImportLetterofCreditEventTransactions(@Size(max = 16) @ApiParam(value = "The unique reference id for the letter of credit", required = false) @Valid @RequestParam(value = "refId", required = false) String refId, @ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity, @ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant, @Size(max = 16) @ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference, @ApiParam(value = "The reference id assigned to the letter of credit by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference, @ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary, @Size(max = 3) @ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency, @ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom, @ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo, @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit, @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset) throws TurbineException;

  /**
   * Replaces the draft named by {eventId}, the same path the DELETE mapping below uses; Spring
   * dispatches on PUT versus DELETE. The If-Match header is optional and bound as an Integer, so
   * the implementation receives null when it is absent, and a non-numeric value fails conversion
   * before the call. Unlike the other draft and issuance writes, this one binds no Idempotency-Key
   * header. Its long throws list names each checked failure separately instead of folding them
   * into Exception.
   */
  @ApiOperation(value = "Update draft import letterof credit", nickname = "updateDraftImportLetterofCredit", notes = "Update draft import letterof credit", response = ImportLetterOfCreditSaveResponse.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/drafts/{eventId}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<ImportLetterOfCreditSaveResponse> updateDraftImportLetterofCredit(@RequestHeader(value = "If-Match", required = false) Integer ifMatch, @Valid @RequestBody ImportLetterOfCreditSaveTransaction lcDraft, @PathVariable("eventId") String eventId) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, BeansException, JSONException, JsonProcessingException, IllegalArgumentException;

  @ApiOperation(value = "Template import letterof credit", nickname = "templateImportLetterofCredit", notes = "Template import letterof credit", response = ImportLetterOfCreditTemplateResponse.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/templates", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<ImportLetterOfCreditTemplateResponse> templateImportLetterofCredit(@ApiParam(value = "Allow corporate user to save a new letter of credit as a template", required = true) @Valid @RequestBody ImportLetterOfCreditTemplate lcTemplate) throws TurbineException, PortletException;

  /**
   * Removes the draft identified by {eventId}. The path variable carries a declared 16-character
   * maximum, and the mapping produces JSON but consumes nothing, since this DELETE takes no body.
   */
  @ApiOperation(value = "Delete draft import letterof credit", nickname = "deleteDraftImportLetterofCredit", notes = "Delete draft import letterof credit", response = DeleteDraftResponse.class, tags = { "openapi-import-letter-of-credit", })
  @RequestMapping(value = "/openapi/import-letter-of-credit/drafts/{eventId}", produces = { "application/json" }, method = RequestMethod.DELETE)
  ResponseEntity<DeleteDraftResponse> deleteDraftImportLetterofCredit(@Size(max = 16) @ApiParam(value = "System Generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId) throws Exception;
}
