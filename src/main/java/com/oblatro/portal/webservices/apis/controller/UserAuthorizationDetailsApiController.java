/*
 * Exposes a single GET endpoint that returns what UserAuthorizationDetailsService builds from the
 * request's GTPRunData. The run data comes from OpenApiRunData and goes straight to the service,
 * and the result is wrapped in a 200 ResponseEntity. No RestAPIUtils.sessionCheck runs before the
 * service call, unlike in the transaction controllers.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.UserAuthorizationDetails;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.UserAuthorizationDetailsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class UserAuthorizationDetailsApiController {

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	private UserAuthorizationDetailsService userAuthorizationDetailsService;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(UserAuthorizationDetailsApiController.class);
    
	@GetMapping(value = "/userAuthorizationDetails", produces = { "application/json" })
	public ResponseEntity<UserAuthorizationDetails> getUserAuthorizationDetails()
			throws Exception{
		LOG.info(" Into UserAuthorizationDetailsApiController ");
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			// Nothing is caught here, so any exception from the run-data lookup or the service
			// propagates out through the declared throws Exception.
			return new ResponseEntity(
					userAuthorizationDetailsService.getUserAuthorizationDetails(data), HttpStatus.OK);

		

	}
	

}
