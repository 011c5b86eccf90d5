/*
 * Handles POST /audit by resolving the portal user from the session and the request's user data,
 * setting that user's language, and building run data for the request. It then stamps the run data
 * with a fixed screen name and hands it to the audit service. The response body is the ResultData
 * created at the start of the method, which neither branch fills in. A missing run data ends the
 * call before anything is audited.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.AuditService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value = "", description = "This service is used for audit.")
public class AuditController {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	GetUserDetails userDetails;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	RestAPITokenService restAPITokenService;
	
	@Autowired 
	AuditService auditService;

	private static final Logger LOG = LoggerFactory.getLogger(AuditController.class);

	/**
	 * Accepts JSON only, and the BaseRequest carries the user data used to look up the session
	 * user.
	 */
	@RequestMapping(value = "/audit", method = RequestMethod.POST, consumes = {
			"application/json" }, produces = { "application/json" })
	@ResponseBody
	public ResultData audit(HttpServletRequest request, HttpServletResponse response, BaseRequest baseReq)
			throws Exception {
		LOG.debug("START - auditTransactionDetails method");
		JSONObject resultJson = new JSONObject();
		ResultData result = new ResultData();
		GTPUser user = restAPISessionHandler.getGTPUserFromSession(request, baseReq.getUserData());
		GTPRunData data = null;
		// The user's language is set on the request before the run data is built from it.
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);

		// Without run data there is nothing to audit, so an error entry is built into the local
		// JSON object and the unfilled result is returned.
		if (null == data) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			return result;
		}
		
		// The screen name must be on the run data before the audit call, which is given no second
		// argument.
		data.setScreen("IssuedUndertakingScreen");
		auditService.auditTransactionDetails(data, null);
		LOG.debug("END - auditTransactionDetails method");
		return result;
	}

}
