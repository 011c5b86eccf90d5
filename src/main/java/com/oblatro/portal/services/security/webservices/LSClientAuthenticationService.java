/*
 * LS client authentication service type that adds no methods and hides the parent SERVICE_NAME
 * with its own.
 */
package com.oblatro.portal.services.security.webservices;

public interface LSClientAuthenticationService extends
		WebServiceAuthenticationService {

	public static final String SERVICE_NAME = "LSClientAuthenticationService";

}
