/*
 * Static helpers that fetch the AccountService registered with Turbine under its service name and
 * pass account queries on to it, so callers never hold a service reference themselves.
 */
package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

public abstract class AccountManager {
	public static UserAccountSet getUserAccounts(GTPUser user)
			throws GTPException {
		org.apache.turbine.services.TurbineServices t = (org.apache.turbine.services.TurbineServices) org.apache.turbine.services.TurbineServices
				.getInstance();
		AccountService s = null;
		// The service is looked up again on each call, so whichever instance Turbine's service
		// broker holds at that moment gets the request.
		s = (AccountService) t
				.getService(com.oblatro.portal.cash.common.services.AccountService.SERVICE_NAME);
		return s.getUserAccounts(user);
	}
	
	public static boolean hasUserAccounts() {
		org.apache.turbine.services.TurbineServices t = (org.apache.turbine.services.TurbineServices) org.apache.turbine.services.TurbineServices
				.getInstance();
		AccountService s = null;
		s = (AccountService) t
				.getService(com.oblatro.portal.cash.common.services.AccountService.SERVICE_NAME);
		// No user is passed, so the answer comes from the service as a whole rather than from any
		// one user's data.
		return s.hasUserAccounts();
	}
}
