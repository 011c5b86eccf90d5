/*
 * Spring MVC controller for the /thirdparty-transfer POST. It takes the run data from
 * OpenApiRunData and forwards it, with the validated TransferRequest, to
 * PaymentsService.submitTPTFundTransfer. The service's TransferResponse is returned with HTTP 200,
 * and exceptions propagate uncaught.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.api.services.PaymentsService;
import com.peltedex.openapi.model.payments.TransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.ApiParam;

import javax.lang.model.UnknownEntityException;
import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class ThirdpartyTransferApiController implements ThirdpartyTransferApi {

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	PaymentsService paymentsService;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Override
	public ResponseEntity<TransferResponse> submitThirdpartyFundTransfer(@ApiParam(value = "Third party account fund transfer request within the same Financial Institution", required = true) @Valid @RequestBody TransferRequest transferRequest)
			throws DataBackendException, UnknownEntityException, TurbineException, GTPException {

		TransferResponse transferResponse = null;
		// The run data comes from the OpenApiRunData bean and carries the caller's context into
		// the service call.
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Unlike the internal transfer controller, this method calls submitTPTFundTransfer. That
		// method choice is the only point where the two flows differ in these controllers.
		transferResponse = paymentsService.submitTPTFundTransfer(data, transferRequest);
		return new ResponseEntity<TransferResponse>(transferResponse, HttpStatus.OK);

	}

}
