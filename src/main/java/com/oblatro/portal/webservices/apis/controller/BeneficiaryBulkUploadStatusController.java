/*
 * Serves GET /bene-bulk-upload-status: it packs the current GTPUser, the GTPRunData and the
 * optional refNo into a JSONObject, hands it to
 * BeneficiaryExternalFCMApiHandlerUtils.getBeneBulkUploadDetails, and returns the result's string
 * form with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.BeneficiaryExternalFCMApiHandlerUtils;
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
public class BeneficiaryBulkUploadStatusController {

	/**
	 * Keys under which the user and run data are stored in the JSONObject handed to the handler.
	 */
	private static final String USER_DATA = "userData";
	private static final String RUN_DATA = "runData";
	ResponseEntity<String> responseEntity;
	
	@Autowired
	private OpenApiRunData openAPIRunData;
	private static final Logger LOG = LoggerFactory
			.getLogger(BeneficiaryBulkUploadStatusController.class);
	
	@GetMapping(value = "/bene-bulk-upload-status", produces = "application/json")
	public ResponseEntity<Object> getBeneBulkUploadDetails(HttpServletRequest request, @RequestParam(value = "refNo", required = false) String refNo) throws GTPException {
		LOG.info(" Entered into BeneficiaryBulkUploadStatusController : getBeneBulkUploadDetails");
		JSONObject jsonObj = new JSONObject();
		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPUser user = data.getGtpUser();
		jsonObj.put(USER_DATA, user);
		jsonObj.put(RUN_DATA, data);
		// With org.json, putting a null value removes the key, so when refNo is omitted the object
		// has no refNo entry at all rather than a null one.
		jsonObj.put("refNo", refNo);
		Object jsonObject = BeneficiaryExternalFCMApiHandlerUtils.getBeneBulkUploadDetails(jsonObj);

		// The result is converted with toString and sent as the body, so the handler's object
		// decides the JSON text the client receives.
		return new ResponseEntity(jsonObject.toString(), HttpStatus.OK);
	}
}
