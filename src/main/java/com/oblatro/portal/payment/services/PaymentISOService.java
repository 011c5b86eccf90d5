/*
 * Fetches the service registered with Turbine as "PaymentService"; the cast fails if that service
 * does not implement PaymentService.
 */
package com.oblatro.portal.payment.services;

import org.apache.turbine.services.TurbineServices;

public class PaymentISOService {
	public static final String SERVICE_NAME = "PaymentService";

	public static PaymentService getInstance() {
		return (PaymentService) TurbineServices.getInstance().getService(SERVICE_NAME);
	}
}
