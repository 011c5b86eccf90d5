/*
 * Serves GET /bankApprovedTransactions as JSON: it takes the current GTPRunData from
 * OpenApiRunData and passes it with the request parameters to ApprovedTransactionsByBankService,
 * returning the service's BankApprovalsResponse with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.response.BankApprovalsResponse;
import com.oblatro.portal.webservices.apis.services.ApprovedTransactionsByBankService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ApprovedTransactionsByBankController {

	@Autowired
	private ApprovedTransactionsByBankService transactionservice;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	OpenApiRunData openAPIRunData;
	private static final Logger LOG = LoggerFactory.getLogger(ApprovedTransactionsByBankController.class);

	/**
	 * limit falls back to 0 when omitted; if any of the four required parameters is missing, or
	 * isApproval cannot be read as a boolean, Spring rejects the request before this method runs.
	 */
	@GetMapping(value = "/bankApprovedTransactions", produces = "application/json")
	public ResponseEntity<BankApprovalsResponse> retreiveApprovedTransactions(
			@RequestParam(value = "limit", required = false, defaultValue = "0") Integer limit,
			@RequestParam(value = "tnxStatCode", required = true) String tnxStatCode,
			@RequestParam(value = "prodStatCode", required = true) String prodStatCode,
			@RequestParam(value = "isApproval", required = true) boolean isApproval,
			@RequestParam(value = "dashboardType", required = true) String dashboardType)
					throws SessionInvalidException, GTPException, TurbineException, Exception {
		LOG.info(" Entered into ApprovedTransactionsByBankController : retreiveApprovedTransactions");

		GTPRunData data = null;

		// Unlike AvailableAmountController, no RestAPIUtils.validateLoggedinUser call runs before
		// the service is reached, so the run data goes to the service as given.
		data = openAPIRunData.getGtpRundata();

		// Parameters are passed in declaration order; the service's exceptions, including the
		// session and Turbine errors listed in the throws clause, propagate to Spring rather than
		// being mapped here.
		return new ResponseEntity<>(transactionservice.getApprovedTransactions(data, limit, tnxStatCode, prodStatCode,
				isApproval, dashboardType), HttpStatus.OK);

	}

}
