/*
 * Serves a GET endpoint for the status of a payment bulk upload. It packs the current user, the
 * run data and the optional refNo into one JSONObject and passes it to
 * PaymentExternalFCMApiHandlerUtils, then returns the string form of the result with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.PaymentExternalFCMApiHandlerUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class PaymentBulkUploadStatusController {

	
	/**
	 * Keys under which the user and the run data are placed in the JSONObject handed to the
	 * handler.
	 */
	private static final String USER_DATA = "userData";
	private static final String RUN_DATA = "runData";
	ResponseEntity<String> responseEntity;
	
	@Autowired
	private OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory
			.getLogger(PaymentBulkUploadStatusController.class);

	@GetMapping(value = "/getPaymentBulkUploadStatus", produces = "application/json")
	public ResponseEntity<Object> getPaymentBulkUploadDetails(HttpServletRequest request,
			@RequestParam(value = "refNo",required=false) String refNo) throws GTPException {
		LOG.info(" Entered into PaymentBulkUploadStatusController : getPaymentBulkUploadDetails");
		JSONObject jsonObj = new JSONObject();
		GTPRunData data = openAPIRunData.getGtpRundata();
		// The user is taken from the run data itself, so both entries describe the same session.
		GTPUser user = data.getGtpUser();
		jsonObj.put(USER_DATA, user);
		jsonObj.put(RUN_DATA, data);
		// org.json's put removes a key given a null value, so a request without refNo sends no
		// refNo entry at all.
		jsonObj.put("refNo", refNo);
		Object jsonObject = PaymentExternalFCMApiHandlerUtils.getPaymentBulkUploadDetails(jsonObj);
		// The result is converted with toString, so the body is that text rather than a serialised
		// object.
		return new ResponseEntity<Object>(jsonObject.toString(), HttpStatus.OK);
	}
	
}
