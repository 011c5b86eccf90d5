/*
 * Serves POST /generate-reauthentication-code by reading the per-request GTPRunData from
 * OpenApiRunData and passing it, with the bound request body, to
 * ReauthenticationTypeService.sendOTP. The service's response is wrapped unchanged in a 200
 * response. Nothing here catches exceptions; they leave through the declared throws Exception.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.peltedex.openapi.api.services.reauthenticationtypeservice.ReauthenticationTypeService;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeRequest;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeResponse;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class GenerateReauthenticationCodeApiController extends ExceptionHandlerControllerForRestAPI implements GenerateReauthenticationCodeApi {

	private static final Logger LOG = LoggerFactory.getLogger(GenerateReauthenticationCodeApiController.class);

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	ReauthenticationTypeService reauthenticationTypeService;

	@Override
	public ResponseEntity<GenerateReauthenticationCodeResponse> sendOTP(
			@ApiParam(value = "Reauthentication type request", required = true) @Valid @RequestBody GenerateReauthenticationCodeRequest generateReauthCodeRequest) throws Exception {

		// Setting rundata for further operations
		GTPRunData data = openAPIRunData.getGtpRundata();

		// The run data fetched just above is handed to the service unchanged, along with the
		// untouched request body.
		GenerateReauthenticationCodeResponse generateReauthenticationCodeResponse = reauthenticationTypeService.sendOTP(generateReauthCodeRequest, data);

		LOG.debug("");
		// The status is always 200 whenever the service returns, so any non-success outcome can
		// only surface as an exception.
		return new ResponseEntity<>(generateReauthenticationCodeResponse, HttpStatus.OK);
	}

}
