package com.oblatro.portal.loan.services;

import org.apache.turbine.services.TurbineServices;

/**
 * Helper Class to Get Outstanding Alias Service
 */

public class OutstandingAliasBrokerService {

	public static OustandingAliasService getInstance() {
		// The cast fails if the service registered under this name does not implement
		// OustandingAliasService.
		return (OustandingAliasService) TurbineServices.getInstance().getService(OustandingAliasService.SERVICE_NAME);
	}

}
