/*
 * Serves the nudgets GET endpoint, which returns the nudget list for a widget, optionally narrowed
 * by product and sub-product code. The list goes only to a session whose stored user has logged
 * in. The user is read from the HTTP session rather than from OpenApiRunData, and the three query
 * values pass unchanged to NudgetsService.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.exception.OAuthTokenException;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.NudgetResponse;
import com.oblatro.portal.webservices.apis.services.NudgetsService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class NudgetsController extends HttpServlet{
	
	@Autowired
	ObjectMapper objectMapper;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	@Autowired
	NudgetsService nudgetsService;
	
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	private static final Logger LOG = LoggerFactory.getLogger(NudgetsController.class);
	
	@GetMapping(value="/nudgets", produces="application/json")
	public ResponseEntity<NudgetResponse> getNudgetsList(HttpServletRequest request, HttpServletResponse response,  @RequestParam(value = "widgetName") String widgetName,
			@RequestParam(value = "productCode", required = false) String productCode,
			@RequestParam(value = "subProductCode", required = false) String subProductCode)  throws Exception {
		LOG.info(" Entered into NudgetsController : getNudgetsList");
		GTPUser user = null;
		// request.getSession() creates a session when none exists, so a request without one gets a
		// fresh, empty session and falls to the else branch. A missing turbine.user attribute and
		// a stored user who has not logged in both end in the same OAuthTokenException with the
		// same message.
		if (request.getSession().getAttribute("turbine.user") != null) {
			user = (GTPUser) request.getSession().getAttribute("turbine.user");
			if (user.hasLoggedIn()) {
				return new ResponseEntity<NudgetResponse>(nudgetsService.getNudgetsList(widgetName,productCode,subProductCode), HttpStatus.OK);
			} else {
				throw new OAuthTokenException("Unauthorized access");
			}
		} else {
			throw new OAuthTokenException("Unauthorized access");
		}
	}

}
