/*
 * Declares the REST contract for auto-saved form data. Four operations share the /autosave path
 * and differ only by HTTP method: POST creates, PUT updates, GET fetches and DELETE removes.
 * Spring MVC reads the request mappings, bodies, headers and query parameters from these
 * annotations, so an implementing controller inherits the binding without repeating it. The
 * Swagger annotations only describe the operations and their documented response codes for the
 * generated API docs. Create and update take a JSON body plus a mandatory UUID header, while fetch
 * and delete identify the record by six optional query parameters.
 */
package com.peltedex.openapi.api.autosave;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.autosave.AutoSaveRequestResponse;
import com.peltedex.openapi.model.autosave.AutoSaveSubmissionResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.UUID;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Interface for the AutoSave API services
 */
@Validated

@Api(value = "save-transaction", description = "the save-transaction API")
@RequestMapping(value = "")
public interface AutoSaveApi {

	@ApiOperation(value = "Auto Save of any creation or modification form", nickname = "createAutoSave", notes = "This API allows the system to auto save any creation form under new state.", response = AutoSaveSubmissionResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = {"Create Auto Save" })
		@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = AutoSaveSubmissionResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
		@RequestMapping(value = "/autosave",
		        produces = { "application/json" }, 
		        consumes = { "application/json" },
		        method = RequestMethod.POST)
		public ResponseEntity<AutoSaveSubmissionResponse> createAutoSave(
				@ApiParam(value = "Allow the system to auto save any creation form under new state" ,required=true )  @Valid @RequestBody AutoSaveRequestResponse autoSaveRequest,
				@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. " + 
				    "A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours" ,required=true ) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey) throws GTPException;
	
	/**
	 * Takes the same body type, header rule and validation as create, and differs from it only by
	 * using PUT on the same path. A client that sends the wrong method therefore reaches the other
	 * operation rather than getting an error. Its Swagger tag is shared with the fetch operation
	 * below, so the generated docs group update and fetch under one heading.
	 */
	@ApiOperation(value = "Auto Save of any creation or modification form", nickname = "updateAutoSave", notes = "This API allows the system to auto save any creation form under modified state.", response = AutoSaveSubmissionResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = {"Update Auto Save" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = AutoSaveSubmissionResponse.class) , 
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
	@RequestMapping(value = "/autosave",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.PUT)
	public ResponseEntity<AutoSaveSubmissionResponse> updateAutoSave(
			@ApiParam(value = "Allow the system to auto save any creation form under modified state" ,required=true )  @Valid @RequestBody AutoSaveRequestResponse autoSaveRequest,
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. " + 
			    "A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours" ,required=true ) @RequestHeader(value="Idempotency-Key", required=true) UUID idempotencyKey) throws GTPException;
	
	
	/**
	 * GET /autosave returns the same AutoSaveRequestResponse type that create and update accept,
	 * so saved data comes back in the shape it was sent. All six query parameters are optional, so
	 * any of them may arrive as null. For example, a call with only productCode and subProductCode
	 * leaves the other four null. Deciding which combination identifies a record is left to the
	 * implementation.
	 */
	@ApiOperation(value = " Fetch auto save record", nickname = "getAutoSavedData", notes = "This API allows the system to fetch auto saved data for a form.", response = AutoSaveRequestResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = {"Update Auto Save" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = AutoSaveRequestResponse.class) , 
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
	@RequestMapping(value = "/autosave",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.GET)
	public ResponseEntity<AutoSaveRequestResponse> getAutoSavedData(
			@ApiParam(value = "The unique identifier for product code.") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@ApiParam(value = "The unique identifier for sub product code.") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@ApiParam(value = "The unique identifier for transaction reference id.") @Valid @RequestParam(value = "referenceId", required = false) String referenceId,
			@ApiParam(value = "The unique identifier for transaction type code.") @Valid @RequestParam(value = "tnxTypeCode", required = false) String tnxTypeCode,
			@ApiParam(value = "The unique identifier for option.") @Valid @RequestParam(value = "option", required = false) String option,
			@ApiParam(value = "The unique identifier for version.") @Valid @RequestParam(value = "version", required = false) String version) throws GTPException;
	
	/**
	 * DELETE /autosave takes the same six optional query parameters as fetch rather than a body,
	 * and returns the submission-style response used by create and update. The Java method name
	 * differs from its Swagger nickname. As a result, the operation id in generated docs and
	 * client code is deleteAutoSavedData, while the server method is deleteAutosavedFormData.
	 */
	@ApiOperation(value = "Delete an existing autosaved form", nickname = "deleteAutoSavedData", notes = "This API allows a user to delete an existing autosaved form data", response = AutoSaveSubmissionResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = {"Delete Autosaved form" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = AutoSaveSubmissionResponse.class) , 
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
	@RequestMapping(value = "/autosave",
	        produces = { "application/json" }, 
	        consumes = { "application/json" },
	        method = RequestMethod.DELETE)
	public ResponseEntity<AutoSaveSubmissionResponse> deleteAutosavedFormData(
			@ApiParam(value = "The unique identifier for product code.") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@ApiParam(value = "The unique identifier for sub product code.") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@ApiParam(value = "The unique identifier for transaction reference id.") @Valid @RequestParam(value = "referenceId", required = false) String referenceId,
			@ApiParam(value = "The unique identifier for transaction type code.") @Valid @RequestParam(value = "tnxTypeCode", required = false) String tnxTypeCode,
			@ApiParam(value = "The unique identifier for option.") @Valid @RequestParam(value = "option", required = false) String option,
			@ApiParam(value = "The unique identifier for version.") @Valid @RequestParam(value = "version", required = false) String version) throws GTPException;
}
