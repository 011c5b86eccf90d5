/*
 * Serves the upcoming-payments summary by packing the request's GTPRunData, its GTPUser and the
 * optional fromDate and toDate strings into one JSONObject. That object goes to
 * UpcomingPaymentSummaryService. The dates are passed on unparsed, and whatever the service
 * returns is converted with toString and sent as the body with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.internal.api.upcoming.payment.summary.service.UpcomingPaymentSummaryService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.IOException;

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

public class UpcomingPaymentSummaryController {

	@Autowired
	private OpenApiRunData openAPIRunData;
	
	/**
	 * These are the keys under which the user and the run data are placed in the JSON handed to
	 * the service.
	 */
	private static final String	USER_DATA	= "userData";
	private static final String	RUN_DATA	= "runData";
	
	@Autowired
	private UpcomingPaymentSummaryService upcomingPaymentSummaryService;
	
	private static final Logger LOG = LoggerFactory.getLogger(UpcomingPaymentSummaryController.class);
    
	@GetMapping(value = "/upcoming-payments-summary", produces = { "application/json" })
	public ResponseEntity<Object> getUpcomingPaymentSummary(HttpServletRequest request,	@RequestParam(value = "fromDate", required=false) String fromDate,
			@RequestParam(value = "toDate",required=false)  String toDate) throws GTPException, IOException {
		LOG.info(" Entered into UpcomingPaymentSummaryController : getUpcomingPaymentSummary");
		JSONObject jsonObj = new JSONObject();
		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPUser user = data.getGtpUser();
		jsonObj.put(USER_DATA,user);
		jsonObj.put(RUN_DATA,data);
		// org.json's put removes the key when the value is null. An omitted fromDate or toDate
		// therefore leaves that key out of the object instead of storing a null.
		jsonObj.put("fromDate", fromDate);
		jsonObj.put("toDate", toDate);
		Object jsonObject = upcomingPaymentSummaryService.getUpcomingPaymentSummary(jsonObj);
		return new ResponseEntity(jsonObject.toString(),HttpStatus.OK);
	}
	
}
