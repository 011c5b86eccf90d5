/*
 * Answers the user-details endpoint by taking the portal user from the shared run data. Only when
 * that user has logged in and has activity flag A does it ask the user details service to fill the
 * profile. Otherwise an empty profile is returned with status 401.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.model.corporateprofile.UserDetails;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class UserDetailsApiController implements UserDetailsApi {
    
    private static final Logger LOG = LoggerFactory.getLogger(UserDetailsApiController.class);
    
	@Autowired
	ObjectMapper objectMapper;
	
	@Autowired
	OpenApiRunData openApiRunData;
	
	@Autowired
	UserDetailsApiService userDetailsApiService;

	private static final String USERSTATUS = "A";

	/**
	 * The injected request is handed on to the service, which reads a header from it to decide
	 * whether to add internal-only fields.
	 */
	private final HttpServletRequest request;

	@Autowired
	public UserDetailsApiController(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public ResponseEntity<UserDetails> getUserDetails() throws Exception {

		GTPUser user = null;

		// Either the run data holder or its run data may be missing. In that case the user stays
		// null and the request falls to the unauthorized branch.
		if (openApiRunData != null && openApiRunData.getGtpRundata() != null) {
			user = openApiRunData.getGtpRundata().getGtpUser();
		}

		UserDetails userDetails = new UserDetails();
		if (user != null && user.hasLoggedIn() && (user.getActvFlag().equals(USERSTATUS))) {
			return new ResponseEntity<UserDetails>(userDetailsApiService.getUserDetails(userDetails, user, request),
					HttpStatus.OK);
		} else {
		    LOG.debug("UNAUTHORIZED");
			return new ResponseEntity<UserDetails>(userDetails, HttpStatus.UNAUTHORIZED);
		}

	}
}
