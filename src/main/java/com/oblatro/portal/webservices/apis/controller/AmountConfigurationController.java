/*
 * Serves GET /amountConfiguration as JSON: it resolves the current GTPUser through
 * RestAPISessionHandler and returns AmountConfigurationService's result for that user and the
 * optional currency with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.AmountConfigResponse;
import com.oblatro.portal.webservices.apis.services.AmountConfigurationService;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class AmountConfigurationController {

	/**
	 * Set only through the constructor; Spring supplies a proxy bound to the current request, so
	 * the singleton controller reads each caller's own request.
	 */
	private final HttpServletRequest request;

	@Autowired
	ObjectMapper objectMapper;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	private AmountConfigurationService amountConfigService;

	@Autowired
	public AmountConfigurationController(final ObjectMapper objectMapper,
			final HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}
	
	private static final Logger LOG = LoggerFactory.getLogger(AmountConfigurationController.class);
	
	  @GetMapping(value = "/amountConfiguration", produces="application/json")
	public ResponseEntity<AmountConfigResponse> retrieveAmountConfiguration(@RequestParam(value = "CURRENCY", required = false) String currency) throws Exception {
		  LOG.info(" Entered into AmountConfigurationController : retrieveAmountConfiguration");
		  GTPUser user = restAPISessionHandler
					.getGTPUserFromSession(this.request, null);
		return new ResponseEntity<AmountConfigResponse>(amountConfigService.getAmountConfiguration(user, currency),HttpStatus.OK);
	}
}
