/*
 * Serves the import letter of credit endpoints by checking permissions and references, writing
 * request values into the request's GTPRunData, and passing the work to
 * ImportLetterOfCreditService. The run data from openAPIRunData is the shared state here:
 * parameters, an action code and a screen name are added to it before each service call, which
 * receives the run data again. The draft and create endpoints first look for a non-blank
 * "Resource-Id" parameter and, if it is found, return the transaction already stored under that id
 * instead of processing the body. Three local exception handlers turn bean validation failures,
 * GTPException and GTPBusinessValidationException into ErrorResponse bodies with status 400 or
 * 401.
 */
package com.peltedex.openapi.api.importletterofcredit.l3;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.importletterofcredit.validation.l3.ValidateImportLetterofCreditInformation;
import com.peltedex.openapi.api.services.importletterofcredit.l3.ImportLetterOfCreditService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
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

import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.owasp.esapi.errors.EncodingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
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

@Controller("ImportLetterOfCreditApiControllerOpenAPI")
public class ImportLetterOfCreditApiController implements ImportLetterOfCreditApi {

	/**
	 * Does the lookup, list, save, submit, update and delete work for every endpoint here except
	 * the two template endpoints.
	 */
	@Autowired
	ImportLetterOfCreditService importLetterofCreditService;
	/**
	 * Supplies the per-request GTPRunData, which carries the user, the company and the request
	 * parameters that are read and written below.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(ImportLetterOfCreditApiController.class);

	/**
	 * Used as the default title and detail of each ErrorResponse built by the handlers in this
	 * class.
	 */
	private final static String INVALID_INPUT = "Invalid Input";

	@Override
	public ResponseEntity<ImportLetterofCreditMaster> viewImportLetterofCreditMasterDetails(
			@ApiParam(value = "System Generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id)
			throws TurbineException, JsonMappingException, JsonProcessingException {

		// A non-blank id must exist as an "LC" reference of the caller's company; otherwise the
		// "unauthorized" message makes gtpBusinessValidationExceptionHandler answer 401. A blank
		// or null id skips this check and goes straight to the service.
		if (StringUtils.isNotBlank(id) && !ValidateImportLetterofCreditInformation.validateReferenceIdExists(
				String.valueOf(openAPIRunData.getGtpRundata().getGtpUser().getCompanyId()), "LC", id)) {
			throw new GTPBusinessValidationException("unauthorized");
		}
		ImportLetterofCreditMaster masterLCDetails = importLetterofCreditService
				.viewImportLetterofCreditMasterDetails(id, openAPIRunData.getGtpRundata());
		return new ResponseEntity<ImportLetterofCreditMaster>(masterLCDetails, HttpStatus.OK);

	}

	@Override
	public ResponseEntity<ImportLetterOfCreditMasterList> viewImportLetterofCreditMasterTransactions(
			@ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity,
			@ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@ApiParam(value = "The reference id assigned to the letter of credit by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
			@ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws TurbineException {

		// The search filters travel as run data parameters under the service-side names, and only
		// the dates and paging are passed as arguments. Null filters are added as they are.
		GTPRunData data = openAPIRunData.getGtpRundata();
		// mapping request parameters to fetch list of master LC records
		data.getParameters().add("entity", entity); // To add Applicant entity Id
		data.getParameters().add("applicant_name", applicant); // To add Applicant Name
		data.getParameters().add("bo_ref_id", bankReference); // To add Banks refernce Id
		data.getParameters().add("cust_ref_id", senderReference); // To add Sender's reference Id
		data.getParameters().add("beneficiary_name", beneficiary); // To add Beneficiary name
		// The master list uses "cur_code" for the currency filter, while the event list below uses
		// "tnx_cur_code".
		data.getParameters().add("cur_code", currency); // To add currency
		// When limit and offset are omitted, the request parameter defaults give 10 and 0.
		ImportLetterOfCreditMasterList importLetterOfCreditMasterList = importLetterofCreditService
				.viewImportLetterofCreditMasterTransactions(expiryDateFrom, expiryDateTo, limit, offset,
						openAPIRunData.getGtpRundata());
		return new ResponseEntity<ImportLetterOfCreditMasterList>(importLetterOfCreditMasterList, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<ImportLetterOfCreditSaveResponse> draftImportLetterofCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allows the corporate user to save a new request for a letter of credit as a draft", required = true) @Valid @RequestBody ImportLetterOfCreditSaveTransaction lcDraft)
			throws TurbineException, PortletException, Exception {

		// When Resource-Id is present, the stored transaction is returned with 200 and lcDraft is
		// not saved. This branch runs before the permission check, so it needs no save permission.
		if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
			return new ResponseEntity<ImportLetterOfCreditSaveResponse>(
					importLetterofCreditService.fetchILCTransactionDetailsUsingUUID(
							openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"),
							openAPIRunData.getGtpRundata()),
					HttpStatus.OK);
		} else if (OpenAPIUtil.validPermission("lc_lcstd_save", openAPIRunData.getGtpRundata())) {
			GTPRunData data = openAPIRunData.getGtpRundata();
			// The action code and screen must be on the run data before draftImportLetterofCredit
			// is called, because the service receives only the run data and the body.
			data.getParameters().add("actionCode", "SaveLCInitiation");
			data.setScreen("LetterOfCreditScreen");
			ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = importLetterofCreditService
					.draftImportLetterofCredit(lcDraft, openAPIRunData.getGtpRundata());

			return new ResponseEntity<ImportLetterOfCreditSaveResponse>(importLetterOfCreditSaveResponse, HttpStatus.OK);
		} else {
			// Only the message key is logged; the thrown exception carries the English text of
			// that key.
			LOG.debug("ERROR_ACTION_NOT_PERMITTED");
			throw new GTPBusinessValidationException(Localization.getString("en", "ERROR_ACTION_NOT_PERMITTED"));
		}
	}

	@Override
	public ResponseEntity<ImportLetterOfCreditResponse> createImportLetterofCredit(
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey,
			@ApiParam(value = "Allow corporate user to create a request for a new letter of credit", required = true) @Valid @RequestBody ImportLetterOfCredit lcRequest)
			throws TurbineException, PortletException, GTPException, Exception {
		// Unlike the draft endpoint, this endpoint checks lc_lcstd_save before the Resource-Id
		// lookup, so returning a stored transaction still needs the permission.
		if (OpenAPIUtil.validPermission("lc_lcstd_save", openAPIRunData.getGtpRundata())) {
			if (StringUtils.isNotBlank(openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"))) {
				// This empty instance only supplies the target class for the conversion below.
				ImportLetterOfCreditResponse importLetterOfCreditResponse = new ImportLetterOfCreditResponse();
				ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = importLetterofCreditService
						.fetchILCTransactionDetailsUsingUUID(
								openAPIRunData.getGtpRundata().getParameters().getString("Resource-Id"),
								openAPIRunData.getGtpRundata());
				// Jackson copies the stored save response into an ImportLetterOfCreditResponse by
				// matching property names, using a new ObjectMapper on each call.
				importLetterOfCreditResponse = new ObjectMapper().convertValue(importLetterOfCreditSaveResponse,
						importLetterOfCreditResponse.getClass());
				return new ResponseEntity<ImportLetterOfCreditResponse>(importLetterOfCreditResponse, HttpStatus.OK);
			} else {
				GTPRunData data = openAPIRunData.getGtpRundata();
				// This is the submit action code, whereas drafts and draft updates use
				// SaveLCInitiation.
				data.getParameters().add("actionCode", "SubmitLCInitiation");
				data.setScreen("LetterOfCreditScreen");
				ImportLetterOfCreditResponse importLetterOfCreditSubmitResponse = importLetterofCreditService
						.submitImportLetterofCredit(lcRequest, openAPIRunData.getGtpRundata());
				return new ResponseEntity<ImportLetterOfCreditResponse>(importLetterOfCreditSubmitResponse,
						HttpStatus.OK);
			}
		} else {
			throw new GTPBusinessValidationException(Localization.getString("en", "ERROR_ACTION_NOT_PERMITTED"));
		}

	}

	@Override
	public ResponseEntity<ImportLetterOfCreditTemplateDetails> viewImportLetterofCreditTemplateDetails(
			@ApiParam(value = "The unique template name for the template", required = true) @PathVariable("templateName") String templateName,
			@ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity,
			@ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency)
			throws TurbineException, PortletException, GTPException {

		GTPRunData data = openAPIRunData.getGtpRundata();
		// The cast assumes the run data user is a GTPUser; its company id scopes the template
		// lookup.
		GTPUser user = (GTPUser) data.getUser();
		// The permission is checked first, so a caller without lc_save gets
		// USER_TEMPLATE_NO_ACCESS even for an unknown template. An empty templateName skips the
		// existence check.
		if (!OpenAPIUtil.validPermission("lc_save", data)) {
			throw new GTPBusinessValidationException(Localization.getString("en", "USER_TEMPLATE_NO_ACCESS"));
		} else if (!templateName.isEmpty()
				&& !ValidateImportLetterofCreditInformation.validateTemplateIdExists(templateName, user.getCompanyId())) {
			throw new GTPBusinessValidationException(
					Localization.getString("en", "INVALID_TEMPLATE_ID"));
		} else {
			// The answer is status 200 with no body; entity, beneficiary and currency take no part
			// in it.
			return new ResponseEntity<>(HttpStatus.OK);
		}

	}

	@Override
	public ResponseEntity<ImportLetterOfCreditEvent> viewImportLetterofCreditEventsDetails(
			@ApiParam(value = "System Generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId)
			throws TurbineException, PortletException {

		ImportLetterOfCreditEvent eventTransactions = importLetterofCreditService.getLCDetailsFromEventId(eventId,
				openAPIRunData.getGtpRundata());

		// The event's version number is sent as the ETag header, so version 3 gives an ETag of
		// "3", quoted by Spring.
		return ResponseEntity.ok().eTag(Integer.toString(eventTransactions.getEtagVersion())).body(eventTransactions);

	}

	@Override
	public ResponseEntity<ImportLetterOfCreditEventList> viewImportLetterofCreditEventTransactions(
			@Size(max = 16) @ApiParam(value = "The unique reference id for the letter of credit", required = false) @Valid @RequestParam(value = "refId", required = false) String refId,
			@ApiParam(value = "The Entity id for the Applicant") @Valid @RequestParam(value = "entity", required = false) String entity,
			@ApiParam(value = "The Full Name of the Applicant") @Valid @RequestParam(value = "applicant", required = false) String applicant,
			@Size(max = 16) @ApiParam(value = "The unique reference id assigned to the letter of credit by the issuing bank. This can also be referred to as LC Number") @Valid @RequestParam(value = "bankReference", required = false) String bankReference,
			@ApiParam(value = "The reference id assigned to the letter of credit by the Applicant") @Valid @RequestParam(value = "senderReference", required = false) String senderReference,
			@ApiParam(value = "The Full Name of the Beneficiary") @Valid @RequestParam(value = "beneficiary", required = false) String beneficiary,
			@Size(max = 3) @ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateFrom", required = false) String expiryDateFrom,
			@ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value = "expiryDateTo", required = false) String expiryDateTo,
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)
			throws TurbineException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// mapping request parameters to fetch list of child event LC records
		data.getParameters().add("entity", entity); // To add Applicant entity Id
		// Besides the master-list filters, this list adds ref_id and names currency tnx_cur_code.
		data.getParameters().add("applicant_name", applicant); // To add Applicant Name
		data.getParameters().add("bo_ref_id", bankReference); // To add Banks refernce Id
		data.getParameters().add("cust_ref_id", senderReference); // To add Sender's reference Id
		data.getParameters().add("beneficiary_name", beneficiary); // To add Beneficiary name
		data.getParameters().add("tnx_cur_code", currency); // To add currency
		data.getParameters().add("ref_id", refId); // To add ref_id
		// The check runs after the filters are added, so a refused request still leaves them on
		// the run data.
		if (!OpenAPIUtil.validPermission("lc_lcstd_save", data)) {
			throw new GTPBusinessValidationException(Localization.getString("en", "ERROR_ACTION_NOT_PERMITTED"));
		}
		ImportLetterOfCreditEventList importLetterOfCreditEventList = importLetterofCreditService
				.viewImportLetterofCreditEventTransactions(expiryDateFrom, expiryDateTo, limit, offset,
						openAPIRunData.getGtpRundata());
		return new ResponseEntity<ImportLetterOfCreditEventList>(importLetterOfCreditEventList, HttpStatus.OK);

	}

	@Override
	public ResponseEntity<ImportLetterOfCreditSaveResponse> updateDraftImportLetterofCredit(Integer ifMatch,
			ImportLetterOfCreditSaveTransaction lcDraft, String eventId) throws DataBackendException,
			UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException,
			BeansException, JSONException, JsonProcessingException, IllegalArgumentException {
		// A draft update uses the same action code and screen as a new draft, and eventId picks
		// the draft. No Resource-Id lookup is done here.
		if (OpenAPIUtil.validPermission("lc_lcstd_save", openAPIRunData.getGtpRundata())) {
			GTPRunData data = openAPIRunData.getGtpRundata();
			data.getParameters().add("actionCode", "SaveLCInitiation");
			data.setScreen("LetterOfCreditScreen");
			ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = importLetterofCreditService
					.updateDraftImportLetterofCredit(lcDraft, eventId, openAPIRunData.getGtpRundata());
			return new ResponseEntity<ImportLetterOfCreditSaveResponse>(importLetterOfCreditSaveResponse, HttpStatus.OK);
		} else {
			throw new GTPBusinessValidationException(Localization.getString("en", "ERROR_ACTION_NOT_PERMITTED"));
		}
	}

	/**
	 * @param lcTemplate the letter of credit template to save
	 * @return ResponseEntity<ImportLetterOfCreditTemplateResponse>
	 */
	@Override
	public ResponseEntity<ImportLetterOfCreditTemplateResponse> templateImportLetterofCredit(
			@ApiParam(value = "Allow corporate user to save a new letter of credit as a template", required = true) @Valid @RequestBody ImportLetterOfCreditTemplate lcTemplate)
			throws TurbineException, PortletException {

		GTPRunData data = openAPIRunData.getGtpRundata();
		// Requires lc_save, the template permission, rather than the lc_lcstd_save permission used
		// by the transaction endpoints.
		if (!OpenAPIUtil.validPermission("lc_save", data)) {
			throw new GTPBusinessValidationException(Localization.getString("en", "ERROR_ACTION_NOT_PERMITTED"));
		}
		return new ResponseEntity<>(HttpStatus.OK);

	}

	@ExceptionHandler(MethodArgumentNotValidException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(MethodArgumentNotValidException ex) throws EncodingException {
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.status(400);
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		// A message longer than 1024 characters is replaced in detail by the first field error's
		// default message, and the getFieldError null check keeps this from running when no field
		// error exists.
		if (ex.getMessage().length() > 1024 && ex.getBindingResult().getFieldError() != null) {
			errorResponse.setDetail(ex.getBindingResult().getFieldError().getDefaultMessage());
		}
		if (ex.getBindingResult() != null) {
			// Each field error becomes one failure entry. With a default message, the text is code
			// plus " validation failure, " plus the message, so code "Size" and message "size must
			// be between 0 and 16" give "Size validation failure, size must be between 0 and 16",
			// followed by the field name and the rejected value as a string ("" when null).
			for (FieldError fieldError : ex.getBindingResult().getFieldErrors()) {
				if (fieldError.getDefaultMessage() != null) {
					String fieldVal = fieldError.getRejectedValue() != null ? fieldError.getRejectedValue().toString()
							: "";
					errorResponse.addFieldValidationFailures(String.join("",
							new StringBuilder().append(fieldError.getCode()).append(" validation failure, ").toString(),
							fieldError.getDefaultMessage()), fieldError.getField(), fieldVal);
				} else {
					// Without a default message, the whole exception message is the text, and the
					// third argument is that default message, which is null on this branch.
					errorResponse.addFieldValidationFailures(ex.getMessage(), fieldError.getField(),
							fieldError.getDefaultMessage());
				}
			}
		} else {
			// Causes are cleared only when there is no binding result at all.
			errorResponse.setCauses(null);
		}
		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}

	@Override
	public ResponseEntity<DeleteDraftResponse> deleteDraftImportLetterofCredit(
			@Size(max = 16) @ApiParam(value = "System Generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId)
			throws Exception {

		GTPRunData data = openAPIRunData.getGtpRundata();
		if (!OpenAPIUtil.validPermission("lc_lcstd_save", data)) {
			throw new GTPBusinessValidationException(Localization.getString("en", "ERROR_ACTION_NOT_PERMITTED"));
		}
		DeleteDraftResponse deleteDraftResponse = importLetterofCreditService.deleteDraftImportLetterofCredit(eventId,
				openAPIRunData.getGtpRundata());
		return new ResponseEntity<DeleteDraftResponse>(deleteDraftResponse, HttpStatus.OK);

	}

	/**
	 * Exception Handler for Invalid Inputs
	 *
	 * @return ResponseEntity<ErrorResponse>
	 * @throws EncodingException
	 */
	@ExceptionHandler(GTPException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(GTPException ex) throws EncodingException {
		// Every GTPException caught here answers 400 with the "Invalid Input" title and detail,
		// plus whatever encodeErrorResponse adds.
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.status(400);
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Method to handler exceptions from custom validations
	 *
	 * @param ex the raised validation exception
	 * @return error response, 401 for unauthorized access and 400 otherwise
	 * @throws EncodingException
	 */
	@ExceptionHandler(GTPBusinessValidationException.class)
	public ResponseEntity<ErrorResponse> gtpBusinessValidationExceptionHandler(Exception ex) throws EncodingException {
		// Starts from the 400 "Invalid Input" defaults; only the status changes in the branch
		// below.
		ErrorResponse error = new ErrorResponse();
		error.setType(INVALID_INPUT);
		error.status(400);
		error.setTitle(INVALID_INPUT);
		error.setDetail(INVALID_INPUT);
		// This is a case-insensitive substring test, so the "unauthorized" thrown by the master
		// details lookup, or any message such as "User Unauthorized", gives 401, and every other
		// message gives 400. The status is set on both the body and the HTTP response.
		if (ex.getMessage().toLowerCase().contains("unauthorized")) {
			error.setStatus(HttpStatus.UNAUTHORIZED.value());
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
		} else {
			error.setStatus(HttpStatus.BAD_REQUEST.value());
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
		}

	}

}
