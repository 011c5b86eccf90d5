package com.oblatro.portal.payments.services;

import org.apache.turbine.services.TurbineServices;

public class Payments {
	/**
	 * Payments service name.
	 */
	public static final String SERVICE_NAME = "PaymentsService";

	/**
	 * Obtain the Payments Service.
	 *
	 * @return the service instance.
	 */
	public static PaymentsService getInstance() {
		// The cast throws ClassCastException if the service registered as PaymentsService has
		// another type.
		return (PaymentsService) TurbineServices.getInstance().getService(SERVICE_NAME);
	}
}
