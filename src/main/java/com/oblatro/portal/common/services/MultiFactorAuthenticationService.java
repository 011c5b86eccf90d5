/*
 * Turbine service contract for emailing a one-time password from request data, validating it, and
 * receiving a user id.
 */
package com.oblatro.portal.common.services;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

public interface MultiFactorAuthenticationService  extends Service {
	
	void sendEmailOtp(RunData data) throws Exception;
	
	boolean validateEmailOtp(RunData data) throws Exception;
	
	void sendUserId(String userId);
}
