/*
 * Spring MVC controller for creating, listing, reading, updating and deleting corporate entities.
 * Each of the five endpoint methods first calls preHandle, which rejects the call unless
 * configuration enables OIDC with the provisioning auth server, and then hands the work to
 * CorporateEntitiesService. POST also supports an Idempotency-Key header. checkAndInsertUUID runs
 * before the create, to reserve the key or replay a stored result, and updateUUIDResources runs
 * after it to record the new entity id against the key. The exception handlers in this class turn
 * validation, business, authorisation and If-Match failures into ErrorResponse bodies with status
 * 400, 401 or 412.
 */
package com.peltedex.openapi.api.corporateentity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.model.corporateentity.CorporateEntity;
import com.peltedex.openapi.api.model.corporateentity.CreateEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.DeleteEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.EditEntityDetails;
import com.peltedex.openapi.api.model.corporateentity.Entities;
import com.peltedex.openapi.api.model.corporateentity.EntityDetails;
import com.peltedex.openapi.api.model.corporateentity.ErrorResponse;
import com.peltedex.openapi.api.model.corporateentity.ModifyEntityResponse;
import com.peltedex.openapi.api.services.corporateentity.CorporateEntitiesService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.dao.impl.ResourceUUIDDAO;
import com.peltedex.openapi.domain.model.ResourceUUID;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.peltedex.portal.openapi.exceptions.CommonEtagException;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tools.EntityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.ValidationFieldException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.webservices.apis.aop.service.AOPService;
import com.oblatro.portal.webservices.apis.exception.ExceptionHandlerController;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.TurbineException;
import org.owasp.esapi.errors.EncodingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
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

@Controller
public class CorporateEntityApiController implements CorporateEntityApi {

	private static final Logger log = LoggerFactory.getLogger(CorporateEntityApiController.class);

	public final ObjectMapper objectMapper;

	public final HttpServletRequest request;

	/**
	 * Holds idempotency records: the key text, the owning company id and, once a create finishes,
	 * the created resource id.
	 */
	@Autowired
	ResourceUUIDDAO resourceUUIDDAO;

	/**
	 * Field-injected request used by the idempotency methods to read the Idempotency-Key header
	 * and the HTTP method, and to set the keep-uuid attribute.
	 */
	@Autowired
	HttpServletRequest httpServletRequest;

	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Used only to write the created resource id onto an existing idempotency record.
	 */
	@Autowired
	AOPService aopService;

	@Autowired
	CorporateEntitiesService corporateEntitiesService;
	
	private static final String INVALID_INPUT = "Invalid Input";

	private static final String INPUT_PARAMETER_NOT_VALID = "Input parameter is not valid";

	private static final String UNAUTHORIZED = "unauthorized";

	private static final String UNAUTHORIZED_ACCESS = "unauthorized access";

	/**
	 * Sent as the type of every 400 error body built by the validation and business handlers.
	 */
	private static final String VALIDATION_TYPE = "https://api.provider.example/validation-error";

	private static final String VERSION_TAG_MISMATCH = "Version provided in the If-Match header is invalid";

	private static final String IDEMPOTENCYKEY = "Idempotency-Key";

	/**
	 * The header is checked as raw text, so it must be exactly 36 characters, the length of a
	 * hyphenated UUID string.
	 */
	private static final int IDEMPOTENCY_KEY_LENGTH = 36;

	@Autowired
	public CorporateEntityApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<ModifyEntityResponse> corporateEntityEntityId(
			@Size(max = 35) @ApiParam(value = "unique identifier of the entity", required = true) @PathVariable("entityId") String entityId,
			@ApiParam(value = "For updates, this field needs to be present and contains an ETag value", required = true) @RequestHeader(value = "If-Match", required = true) String ifMatch,

			@ApiParam(value = "Modify entity", required = true) @Valid @RequestBody EditEntityDetails modifyEntityRequest)
			throws ValidationFieldException, GTPBusinessValidationException, GTPException {
		preHandle();
		ModifyEntityResponse putEntityResponse = corporateEntitiesService.putCorporateEntity(ifMatch, entityId,
				modifyEntityRequest);
		return new ResponseEntity<ModifyEntityResponse>(putEntityResponse, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<DeleteEntityResponse> deleteCorporateEntity(
			@Size(max = 22) @ApiParam(value = "unique identifier of the entity", required = true) @PathVariable("entityId") String entityId) throws GTPBusinessValidationException  {
		preHandle();
		DeleteEntityResponse deleteEntityResponse = corporateEntitiesService.deleteCorporateEntity(entityId);
		return new ResponseEntity<DeleteEntityResponse>(deleteEntityResponse, HttpStatus.OK);
	}

	/**
	 * List endpoint: every filter is optional, and limit defaults to 10 (range 1 to 50) and offset
	 * to 0. For example, limit=10 and offset=20 reach the service unchanged to ask for the third
	 * page of ten.
	 */
	@Override
	public ResponseEntity<Entities> getCorporateEntity(
			@Size(min=1,max=35) @ApiParam("Company Abbreviated  Name") @Valid @RequestParam(value = "companyShortName", required = false) String companyShortName,
			@Size(min=1,max=35) @ApiParam("Bank Abbreviated  Name") @Valid @RequestParam(value = "bankShortName", required = false) String bankShortName,
			@Size(min=1,max=35) @ApiParam("entity Abbreviated  Name") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
			@Size(min=1,max=200) @ApiParam("Full name of the entity") @Valid @RequestParam(value = "entityName", required = false) String entityName,
			@ApiParam(value = "Activation Status of the entity", allowableValues = "ACTIVE, INACTIVE") @Valid @RequestParam(value = "status", required = false) String status,
			@Min(1)@Max(50) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size",defaultValue="10") @Valid @RequestParam(value = "limit", required = false,defaultValue= "10") Integer limit,
			@Min(0)@Max(999999999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more",defaultValue="0") @Valid @RequestParam(value = "offset", required = false,defaultValue="0") Integer offset)
			throws GTPException {
		preHandle();

		Entities getEntitiesResponse = corporateEntitiesService.getCorporateEntities(companyShortName, bankShortName,
				entityShortName, entityName, status, limit, offset);
		return new ResponseEntity<Entities>(getEntitiesResponse, HttpStatus.OK);
	}


	@Override
	public ResponseEntity<EntityDetails> getCorporateEntityDetails(@Size(max=22) @ApiParam(value = "unique identifier of the entity",required=true) @PathVariable("entityId") String entityId) throws GTPException { 
		preHandle();
		// An empty header set goes to the service and is returned with the body, so any headers
		// the service adds reach the client.
		HttpHeaders headers = new HttpHeaders();
		EntityDetails getEntityDetailResponse = corporateEntitiesService.getEntityDetails(entityId,headers);
	    return new ResponseEntity<EntityDetails>(getEntityDetailResponse,headers, HttpStatus.OK);
	    
	}

	/**
	 * Create endpoint. The order matters: the company must resolve, the key is checked or
	 * reserved, and only then is the entity created and its id recorded against the key.
	 */
	@Override
	public ResponseEntity<CreateEntityResponse> postCorporateEntity(
			@ApiParam(value = "Create Entity", required = true) @Valid @RequestBody CorporateEntity corporateEntityRequest,
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours") @RequestHeader(value = "Idempotency-Key", required = false) UUID idempotencyKey)
			throws ValidationFieldException, GTPBusinessValidationException, GTPException, TurbineException, Exception {
		preHandle();
		
		// A short name with no matching company gives a business error whose last message argument
		// is companyShortName. The business handler turns that into a 400 item for that field.
		IdField company=EntityUtils.getCompanyIdFromCompanyName(corporateEntityRequest.getCompanyShortName());
		if(Objects.isNull(company)) {
			throw new GTPBusinessValidationException("company doesn't exist", "UFB_ERROR_01", new Object[] {"companyShortName"});
		}
		// Must run before the create, so that a repeated key can return the earlier result instead
		// of creating a second entity.
		String resourceId = checkAndInsertUUID(company.getValue());
		// A non-blank id means this company already completed a create with this key. The stored
		// entity is fetched and returned as 200 without creating anything.
		if(StringUtils.isNotBlank(resourceId)) {
			return new ResponseEntity<CreateEntityResponse>(corporateEntitiesService.fetchEntityDetailsUsingUUID(resourceId), HttpStatus.OK);
		}
		CreateEntityResponse createEntityResponse = corporateEntitiesService
				.createCorporateEntity(corporateEntityRequest);
		// If createCorporateEntity throws, this line is never reached. The reserved record then
		// keeps a blank resource id, and later requests with the same key take the in-process
		// branch.
		updateUUIDResources(createEntityResponse.getEntityId());
		return new ResponseEntity<CreateEntityResponse>(createEntityResponse, HttpStatus.OK);
	}
	
	/**
	 * Looks up the Idempotency-Key header. Returns the resource id already stored
	 * for the key, or registers the key for the company and returns an empty string.
	 */
	public  String checkAndInsertUUID(Integer companyId) throws Exception {
		// Stays empty unless a finished record is found, and the caller treats blank as "go ahead
		// and create".
		String resourceId="";
		// With no header, or a blank one, nothing is read or stored and the empty string is
		// returned.
		if(StringUtils.isNotBlank(httpServletRequest.getHeader(IDEMPOTENCYKEY))) {
				if (httpServletRequest.getHeader(IDEMPOTENCYKEY).length() != IDEMPOTENCY_KEY_LENGTH) {
					throw new GTPBusinessValidationException("invalid length", "INVALID_LENGTH_IDEMPOTENCY_KEY", new Object[] {});
				}
				// Looks up the key. Present gives the stored record and absent gives null, which
				// leads to the reservation branch below.
				ResourceUUID resourceUUID = resourceUUIDDAO.get(httpServletRequest.getHeader(IDEMPOTENCYKEY))
						.isPresent() ? resourceUUIDDAO.get(httpServletRequest.getHeader(IDEMPOTENCYKEY)).get()
								: null;
				if (resourceUUID != null) {
					//Idempotency key already used by a different company
					if(resourceUUID.getCompanyId()!=companyId) {
						// keep-uuid is set to true on both rejection paths here, and never when a
						// result is replayed or a key is reserved.
						httpServletRequest.setAttribute("keep-uuid", "true");	
						throw new GTPBusinessValidationException("please retry with new UUID", "RETRY_WITH_DIFFERENT_UUID", new Object[] {});
					}
					// Same company but no resource id yet: the key was reserved at the save below
					// by a create that has not yet reached updateUUIDResources, so this request is
					// refused rather than run twice.
					if(StringUtils.isBlank(resourceUUID.getResourceId()) && resourceUUID.getCompanyId()==companyId) {
						httpServletRequest.setAttribute("keep-uuid", "true");	
						throw new GTPBusinessValidationException("Idempotency Key transaction is in process", "IDEMPOTENCY_TRANSACTION_IN_PROCESS", new Object[] {});
					}
					// A finished create for the same company: its id is returned so the caller can
					// replay it.
					resourceId=resourceUUID.getResourceId();	
				} else if (Objects.isNull(resourceUUID)) {
					// First use of the key: a record with the company id and no resource id is
					// saved. Until it is filled in, repeats from the same company get the
					// in-process error.
					ResourceUUID newResourceUUID = new ResourceUUID();
					newResourceUUID.setUuid(httpServletRequest.getHeader(IDEMPOTENCYKEY));
					newResourceUUID.setCompanyId(companyId);
					resourceUUIDDAO.save(newResourceUUID);
				}
			}
		return resourceId;
	}
	
	/**
	 * Stores the created resource id against the Idempotency-Key of a POST request,
	 * unless one is already stored.
	 */
	public  void updateUUIDResources(String resourceId) throws Exception {
		// Does nothing without the header or when the create returned a blank id, so a reservation
		// is only completed by a real entity id.
		if (Objects.nonNull(httpServletRequest.getHeader(IDEMPOTENCYKEY)) && StringUtils.isNotBlank(resourceId)) {
			if (StringUtils.isNotBlank(httpServletRequest.getHeader(IDEMPOTENCYKEY))) {
				// Calls get() on the lookup directly, which relies on checkAndInsertUUID having
				// saved or found the record earlier in the same request.
				ResourceUUID resourceUUID = resourceUUIDDAO.get(httpServletRequest.getHeader(IDEMPOTENCYKEY)).get();
				// A record that already has a resource id is never overwritten.
				if (Objects.nonNull(resourceUUID) && StringUtils.isNotBlank(resourceUUID.getResourceId())) {
					return;
				} else {
					// Only a POST completes the record, and the id is written through aopService
					// using a record that carries just the key.
					if (httpServletRequest.getMethod().equals("POST") && StringUtils.isBlank(resourceUUID.getResourceId())) {
						ResourceUUID newResourceUUID=new ResourceUUID();
						newResourceUUID.setUuid(httpServletRequest.getHeader(IDEMPOTENCYKEY));
						aopService.updateResourceIdForUUID(newResourceUUID, resourceId);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void preHandle() throws GTPBusinessValidationException {

	
			// Reads the configured auth server names from Turbine configuration, to test them
			// together with the oidc.enabled flag.
			List<String> authServerList = (List<String>) Turbine.getConfiguration()
					.getList("spring.security.oidc.authservers");
		
				// Both conditions must hold. Trace of a failure: the message "unauthorized" with
				// key AUTHORISATION_FAILURE and no message arguments reaches the business
				// handler's second branch, which gives 401 with title "unauthorized access".
				if (JetspeedResources.getBoolean("oidc.enabled") && authServerList.contains("provisioning")) {
					return;
				} else {
					throw new GTPBusinessValidationException("unauthorized",
							"AUTHORISATION_FAILURE", new Object[] {});
				}
	}

	/**
	 * This method is used to handle the validation exception and to construct the
	 * errorResponse
	 */
	@ExceptionHandler({ ValidationFieldException.class })
	public ResponseEntity<ErrorResponse> validationFieldExceptionHandler(final ValidationFieldException ex) {
		ErrorResponse error = new ErrorResponse();
		error.setType(VALIDATION_TYPE);
		error.setStatus("400");
		error.setItems(ex.getValidationFailure());
		error.setTitle(INPUT_PARAMETER_NOT_VALID);
		error.setDetail(INPUT_PARAMETER_NOT_VALID);
		log.debug(ExceptionUtils.getStackTrace(ex));
		return new ResponseEntity<ErrorResponse>(error, HttpStatus.BAD_REQUEST);
	}

	/**
	 * This method is used to handle the validation exception and to construct the
	 * errorResponse
	 */
	@ExceptionHandler({ MethodArgumentNotValidException.class })
	public ResponseEntity<ErrorResponse> exceptionHandler(MethodArgumentNotValidException ex) {
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setType(VALIDATION_TYPE);
		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.status("400");
		if (ex.getBindingResult().getFieldError() != null) {
			errorResponse.setDetail(ex.getBindingResult().getFieldError().getDefaultMessage());
		}
		if (ex.getBindingResult() != null) {
			for (FieldError fieldError : ex.getBindingResult().getFieldErrors()) {
				if (fieldError.getDefaultMessage() != null) {
					// Item text is the constraint code, then " validation failure, ", then the
					// message. For example, code Size with message "size must be between 1 and 35"
					// gives "Size validation failure, size must be between 1 and 35".
					errorResponse.addItemsItem(new ValidationFailure(fieldError.getField(),
							String.join("", new StringBuilder().append(fieldError.getCode()).append(" validation failure, ").toString(),
									fieldError.getDefaultMessage())));
				} else {
					// A field error with no default message gets the exception's whole message as
					// its item text instead.
					errorResponse.addItemsItem(new ValidationFailure(fieldError.getField(), ex.getMessage()));
				}
			}
		} else {
			errorResponse.setItems(null);
		}
		log.debug(ExceptionUtils.getStackTrace(ex));
		// Records an audit entry for the failed call using the current run data. The
		// CommonEtagException handler does the same.
		OpenAPIUtil.updateAuditForExceptions(openAPIRunData.getGtpRundata());
		return new ResponseEntity<ErrorResponse>(errorResponse, HttpStatus.BAD_REQUEST);

	}
	
	/**
	 * This method is used to handle GTPBusinessValidationException
	 */

	@ExceptionHandler({ GTPBusinessValidationException.class })
	public ResponseEntity<ErrorResponse> gtpBusinessValidationExceptionHandler(final GTPBusinessValidationException ex)
			throws EncodingException {
		ErrorResponse error = new ErrorResponse();
		error.setType(VALIDATION_TYPE);
		error.status("400");
		error.setTitle(INVALID_INPUT);
		error.setDetail(INVALID_INPUT);
		String fieldName = null;
		if (ex.getMessageArgs() != null) {
			for (Object obj : ex.getMessageArgs()) {
				// Only the last message argument is kept as the field name, and it is cast to
				// String. For example, {"companyShortName"} gives companyShortName, and an empty
				// array leaves null.
				fieldName = (String) obj;
			}
		}
		// 401 with an item naming the field, used only when a message key and a field name are
		// both present.
		if (ex.getMessage().toLowerCase().contains(UNAUTHORIZED) && StringUtils.isNotBlank(ex.getMessageKey()) && StringUtils.isNotBlank(fieldName)) {
			error.setStatus(String.valueOf(HttpStatus.UNAUTHORIZED.value()));
			error.setTitle(UNAUTHORIZED_ACCESS);
			error.setDetail(UNAUTHORIZED_ACCESS);
			error.addItemsItem(new ValidationFailure(fieldName,ex.getMessageFromKey("en")));
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<ErrorResponse>(error, HttpStatus.UNAUTHORIZED);
		} else if (ex.getMessage().toLowerCase().contains(UNAUTHORIZED)) {
			error.setStatus(String.valueOf(HttpStatus.UNAUTHORIZED.value()));
			error.setTitle(UNAUTHORIZED_ACCESS);
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<ErrorResponse>(error, HttpStatus.UNAUTHORIZED);
		} else {
			error.setStatus(String.valueOf(HttpStatus.BAD_REQUEST.value()));
			// Any other business error is a 400 with one item. For RETRY_WITH_DIFFERENT_UUID the
			// argument array is empty, so the item's field name is null and its text comes from
			// the message key resolved for "en".
			error.addItemsItem(new ValidationFailure(fieldName,ex.getMessageFromKey("en")));
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<ErrorResponse>(error, HttpStatus.BAD_REQUEST);
		}
	}
	
	/**
	 * This method is used to handle an invalid If-Match version
	 */
	@ExceptionHandler({ CommonEtagException.class })
	public ResponseEntity<ErrorResponse> exceptionHandler(final CommonEtagException ex) throws EncodingException {
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setDetail(VERSION_TAG_MISMATCH);
		errorResponse.setTitle(VERSION_TAG_MISMATCH);
		errorResponse.setType(VERSION_TAG_MISMATCH);
		errorResponse.setStatus(String.valueOf(HttpStatus.PRECONDITION_FAILED.value()));
		errorResponse.addItemsItem(new ValidationFailure(ex.getFieldName(),String.valueOf(ex.getFieldValue())));
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		OpenAPIUtil.updateAuditForExceptions(openAPIRunData.getGtpRundata());
		return new ResponseEntity<ErrorResponse>(errorResponse, HttpStatus.PRECONDITION_FAILED);
	}
	
}
