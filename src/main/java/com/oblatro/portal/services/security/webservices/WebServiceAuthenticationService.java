package com.oblatro.portal.services.security.webservices;

import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.Service;

/**
 * Turbine service contract; each sub-interface only hides SERVICE_NAME so one authenticate can be
 * looked up under several names.
 */
public interface WebServiceAuthenticationService extends Service {

	public static final String SERVICE_NAME = "WebServiceAuthenticationService";

	/**
	 * Authenticate the given credentials
	 * @param companyName user company name
	 *
	 * @return the authenticated {@link GTPUser}
	 */
	GTPUser authenticate(String companyName, String userName, String password) throws Exception;
}
