/*
 * Decides whether an authenticated GTPUser may perform the operation described by a context map,
 * signalling rule violations with GTPBusinessValidationException.
 */
package com.oblatro.portal.services.security.webservices;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.turbine.services.Service;

public interface WebServiceAuthorizationService extends Service {

	public static final String SERVICE_NAME = "WebServiceAuthorizationService";

	boolean isAuthorized(GTPUser loggedInUser, Map<String, Object> context) throws GTPBusinessValidationException;
}
