package com.peltedex.openapi.api.autosave;

import com.peltedex.openapi.api.services.autosave.AutoSaveService;
import com.peltedex.openapi.model.autosave.AutoSaveRequestResponse;
import com.peltedex.openapi.model.autosave.AutoSaveSubmissionResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.UUID;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

/**
 *	Controller for Auto Save API services
 */
@Controller
public class AutoSaveApiController extends ExceptionHandlerControllerForRestAPI implements AutoSaveApi {

	/**
	 * Open API Rundata.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	
	/*
	 * AutoSaveService object
	 */
	@Autowired
	AutoSaveService autoSaveService;

	/**
	 * This method auto saves a form under new state.
	 * 
	 * @return response entity of type AutoSaveSubmissionResponse
	 * @throws GTPException Exception
	 */
	@Override
	public ResponseEntity<AutoSaveSubmissionResponse> createAutoSave(@Valid AutoSaveRequestResponse autoSaveRequest,UUID idempotencyKey)
			throws GTPException {
		
		// The idempotency key is received here but is not passed to the service call.
		AutoSaveSubmissionResponse autoSaveResponse = autoSaveService.createAutoSave(autoSaveRequest);
		// This method only ever builds a 200 response. Any failure leaves as a GTPException from
		// the service call.
		return new ResponseEntity<>(autoSaveResponse, HttpStatus.OK);

	}
	
	/**
	 * This method auto saves a form under modified state.
	 * 
	 * @return response entity of type AutoSaveSubmissionResponse
	 * @throws GTPException Exception
	 */
	@Override
	public ResponseEntity<AutoSaveSubmissionResponse> updateAutoSave(@Valid AutoSaveRequestResponse autoSaveRequest,UUID idempotencyKey)
			throws GTPException {
		
		AutoSaveSubmissionResponse autoSaveResponse = autoSaveService.updateAutoSave(autoSaveRequest);
		return new ResponseEntity<>(autoSaveResponse, HttpStatus.OK);

	}
	
	/**
	 * This method fetch autosaved form data
	 * 
	 * @return response entity of type AutoSaveRequestResponse
	 * @throws GTPException Exception
	 */
	@Override
	public ResponseEntity<AutoSaveRequestResponse> getAutoSavedData(@Valid String productCode, @Valid String subProductCode,
			@Valid String referenceId, @Valid String tnxTypeCode, @Valid String option, @Valid String version) throws GTPException {
		// The query parameters are packed into the body model so the service takes one argument.
		// Omitted parameters stay null on the model.
		AutoSaveRequestResponse autoSaveRequestResponse = new AutoSaveRequestResponse();
		autoSaveRequestResponse.setProductCode(productCode);
		autoSaveRequestResponse.setSubProductCode(subProductCode);
		autoSaveRequestResponse.setReferenceId(referenceId);
		autoSaveRequestResponse.setTnxTypeCode(tnxTypeCode);
		autoSaveRequestResponse.setOption(option);
		autoSaveRequestResponse.setVersion(version);
		// The service result goes out as the body unchanged, and the status is always 200 on
		// return.
		return new ResponseEntity<>(autoSaveService.getAutoSavedData(autoSaveRequestResponse), HttpStatus.OK);
	}
	
	/**
	 * This method deletes an existing autosaved form data.
	 * 
	 * @return response entity of type AutoSaveSubmissionResponse
	 * @throws GTPException Exception
	 */
	@Override
	public ResponseEntity<AutoSaveSubmissionResponse> deleteAutosavedFormData(@Valid String productCode, @Valid String subProductCode,
			@Valid String referenceId, @Valid String tnxTypeCode, @Valid String option, @Valid String version) throws GTPException {

		// This is the same mapping as in getAutoSavedData. Keep the two in step so that fetch and
		// delete select the same record for the same parameters.
		AutoSaveRequestResponse autoSaveRequestResponse = new AutoSaveRequestResponse();
		autoSaveRequestResponse.setProductCode(productCode);
		autoSaveRequestResponse.setSubProductCode(subProductCode);
		autoSaveRequestResponse.setReferenceId(referenceId);
		autoSaveRequestResponse.setTnxTypeCode(tnxTypeCode);
		autoSaveRequestResponse.setOption(option);
		autoSaveRequestResponse.setVersion(version);
		return new ResponseEntity<>(autoSaveService.deleteAutosavedFormData(autoSaveRequestResponse), HttpStatus.OK);
	}
}
