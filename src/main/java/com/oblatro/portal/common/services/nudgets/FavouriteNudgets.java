/*
 * Looks up the Turbine service registered as "FavouriteNudgesService" and casts it to
 * FavouriteNudgesService.
 */
package com.oblatro.portal.common.services.nudgets;

import org.apache.turbine.services.TurbineServices;

public class FavouriteNudgets {

	public static final String SERVICE_NAME = "FavouriteNudgesService";

	public static FavouriteNudgesService getInstance() {
		return (FavouriteNudgesService) TurbineServices.getInstance().getService(SERVICE_NAME);
	}
}
