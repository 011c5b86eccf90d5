/*
 * Serves the three reauthentication-type endpoints. Each method reads the current GTPRunData from
 * OpenApiRunData, delegates to the matching ReauthenticationTypeService method and wraps the
 * result in a 200 response. The beneficiary variant first writes the path's operation into the run
 * data parameters, because the service method it calls takes no operation argument. No method
 * catches exceptions; they propagate out of the controller.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.peltedex.openapi.api.services.reauthenticationtypeservice.ReauthenticationTypeService;
import com.peltedex.openapi.model.reauthenticationtype.GetReauthenticationTypeMultiSubmit;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeMultiSubmissionResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeRequest;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.security.NoSuchAlgorithmException;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class ReauthenticationTypeApiController extends ExceptionHandlerControllerForRestAPI implements ReauthenticationTypeApi {

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	ReauthenticationTypeService reauthenticationTypeService;

	@Override
	public ResponseEntity<ReauthenticationTypeResponse> getReauthenticationType(@Valid ReauthenticationTypeRequest reauthenticationTypeRequest) throws Exception {

		// Setting rundata for further operations like validations
		GTPRunData data = openAPIRunData.getGtpRundata();

		// The argument order differs across service methods: the request comes first here, while
		// both batch calls pass the run data first.
		ReauthenticationTypeResponse reauthenticationTypeResponse = reauthenticationTypeService.getReauthenticationType(reauthenticationTypeRequest, data);
		return new ResponseEntity<>(reauthenticationTypeResponse, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<ReauthenticationTypeMultiSubmissionResponse> getReauthenticationTypeMultiSubmit(
			@ApiParam(value = "Reauthentication type request for submission of multiple transaction", required = true) @Valid @RequestBody GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest)
					throws Exception {

		// Setting rundata for further operations like validations
		GTPRunData data = openAPIRunData.getGtpRundata();

		// The run data is passed first and the validated batch request second.
		ReauthenticationTypeMultiSubmissionResponse reauthenticationTypeMultiSubmissionResponse = reauthenticationTypeService.getReauthenticationTypeMultiSubmit(data,
				reauthenticationTypeMultiSubmitRequest);
		// The status is always 200 whenever the service returns; failures can only surface as
		// exceptions.
		return new ResponseEntity<>(reauthenticationTypeMultiSubmissionResponse, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<ReauthenticationTypeMultiSubmissionResponse> getReauthenticationTypeMultiBeneSubmit(String operation,
			@Valid GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest) throws GTPException, NoSuchAlgorithmException, Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// The service call below is given no operation argument, so this write must come before it
		// for the value to be present in the run data. For example, a POST to
		// /reauthentication-type/multi-benetransaction/approve stores "approve" under "operation".
		data.getParameters().setString("operation", operation);
		// Receives the run data already carrying the operation parameter, plus the validated batch
		// request.
		ReauthenticationTypeMultiSubmissionResponse reauthenticationTypeMultiSubmissionResponse = reauthenticationTypeService.getReauthenticationTypeMultiBeneSubmit(data,
				reauthenticationTypeMultiSubmitRequest);
		return new ResponseEntity<>(reauthenticationTypeMultiSubmissionResponse, HttpStatus.OK);
	}

}
