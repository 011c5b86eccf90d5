/*
 * Implements transaction creation by taking the per-request GTPRunData from OpenApiRunData and
 * passing it with the validated body to TermDepositService.submitNewTD. The service's
 * MessageResponse is returned unchanged with 200.
 */
package com.peltedex.openapi.api.termdeposit;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.TermDepositService;
import com.peltedex.openapi.model.termdeposit.MessageResponse;
import com.peltedex.openapi.model.termdeposit.TermDepositTransaction;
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
public class TermDepositsTransactionsApiController implements TermDepositsTransactionsApi {

	@Autowired
	ObjectMapper objectMapper;
	@Autowired
	OpenApiRunData openAPIRunData;
	@Autowired
	HttpServletRequest request;
	@Autowired
	TermDepositService tdService;

	@Autowired
	public TermDepositsTransactionsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}
	@Override
	public ResponseEntity<MessageResponse> submitTermDeposit(@ApiParam(value = "Create a term deposit transaction" ,required=true )  @Valid @RequestBody TermDepositTransaction termDepositTransaction) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException, Exception {
		// Run data is not checked for null here and is passed as-is to submitNewTD, which receives
		// it first and the transaction second.
		GTPRunData data = openAPIRunData.getGtpRundata();
		MessageResponse messageResponse = tdService.submitNewTD(data,termDepositTransaction);
		return new ResponseEntity<MessageResponse>(messageResponse, HttpStatus.OK);
	}

}
