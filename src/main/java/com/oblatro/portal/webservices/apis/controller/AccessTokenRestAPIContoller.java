/*
 * Serves GET /getaccesstoken as JSON, returning a token from AccessTokenRestService with status
 * 200 only when the HTTP session holds a turbine.user that reports it has logged in.
 */
package com.oblatro.portal.webservices.apis.controller;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.exception.OAuthTokenException;
import com.oblatro.portal.webservices.apis.services.AccessTokenRestService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AccessTokenRestAPIContoller {

	@Autowired
	AccessTokenRestService tokenRestService;
	/**
	 * Spring injects a proxy bound to the current request, so this shared controller still reads
	 * each caller's own session.
	 */
	@Autowired
	HttpServletRequest request;


	@GetMapping(path = "/getaccesstoken", produces = APPLICATION_JSON_VALUE)
	public ResponseEntity<String> getAccessToken() {
		String accessToken = null;
		try {
			// getSession() creates a new, empty session when none exists, so a caller with no
			// session lands in this branch.
			if(request.getSession().getAttribute("turbine.user") == null) {
				throw new OAuthTokenException("Unauthorized access");
			}else {
				GTPUser user = (GTPUser) request.getSession().getAttribute("turbine.user");
				if(!user.hasLoggedIn()) {
					throw new OAuthTokenException("Unauthorized access");
				}else {
					accessToken = tokenRestService.getAccessToken();
				}
			}
		} catch (Exception e) {
			// Also catches the OAuthTokenException thrown above, so every failure, whether from
			// the session checks or the token service, leaves as an OAuthTokenException carrying
			// the original message and cause.
			throw new OAuthTokenException(e.getMessage(), e);
		}
		return new ResponseEntity<>(accessToken, HttpStatus.OK);
	}
}
