/*
 * Spring MVC controller that implements the /mt103-transfer POST. It gets the run data from
 * OpenApiRunData and hands it, with the validated request body, to
 * PaymentsService.submitMT103FundTransfer. The result is wrapped in a 200 response, and any
 * exception from the service is left to propagate.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.PaymentsService;
import com.peltedex.openapi.model.payments.Mt103TransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class Mt103TransferApiController implements Mt103TransferApi {

	final ObjectMapper objectMapper;

	@Autowired
	PaymentsService paymentsService;

	@Autowired
	HttpServletRequest request;

	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Spring calls this constructor with the shared ObjectMapper and a request-scoped proxy for
	 * HttpServletRequest. Through that proxy the singleton controller always reads the current
	 * call's request.
	 */
	@Autowired
	public Mt103TransferApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<TransferResponse> submitMT103FundTransfer(@ApiParam(value = "Cross-border fund transfer request outside the financial institution") @Valid @RequestBody Mt103TransferRequest mt103TransferRequest)
			throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception {

		// The run data is taken from the injected OpenApiRunData and is not built from the servlet
		// request held in this class.
		GTPRunData data = openAPIRunData.getGtpRundata();
		// No null or status check happens here, so the service's return value becomes the body of
		// a 200 response as it is.
		TransferResponse transferResponse = paymentsService.submitMT103FundTransfer(data, mt103TransferRequest);
		return new ResponseEntity<TransferResponse>(transferResponse, HttpStatus.OK);

	}
}
