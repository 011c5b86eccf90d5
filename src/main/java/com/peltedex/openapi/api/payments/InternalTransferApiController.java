/*
 * Spring MVC controller that starts an own-account transfer within the same institution. It takes
 * the validated TransferRequest body and the run data held by the injected OpenApiRunData, and
 * passes both to PaymentsService.submitINTFundTransfer. It returns the service's TransferResponse
 * with HTTP 200. Nothing is caught here, so any exception the service throws leaves the method
 * unchanged.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.api.services.PaymentsService;
import com.peltedex.openapi.model.payments.TransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class InternalTransferApiController implements InternalTransferApi {

	private static final Logger LOG = LoggerFactory.getLogger(InternalTransferApiController.class);

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	PaymentsService paymentsService;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Override
	public ResponseEntity<TransferResponse> submitInternalFundTransfer(@ApiParam(value = "Own account fund transfer request within the same Financial Institution", required = true) @Valid @RequestBody TransferRequest transferRequest)
			throws DataBackendException, UnknownEntityException, TurbineException, GTPException, InterfaceException {
		
		TransferResponse transferResponse = null;
		// The run data comes from the OpenApiRunData bean rather than being built from the request
		// in this method.
		GTPRunData data = openAPIRunData.getGtpRundata();
		
		// Whatever the service returns is sent as the body with status 200, even a null, because
		// no result check happens before the return.
		transferResponse = paymentsService.submitINTFundTransfer(data, transferRequest);
		LOG.debug("");
		return new ResponseEntity<TransferResponse>(transferResponse , HttpStatus.OK);
	}

}
