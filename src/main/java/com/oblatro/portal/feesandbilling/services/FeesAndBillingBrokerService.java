package com.oblatro.portal.feesandbilling.services;

import org.apache.turbine.services.TurbineServices;

/**
 * The Class FeesAndBillingBrokerService. Broker class for
 * FeesAndBillingService
 */
public class FeesAndBillingBrokerService{


	/**
	 * Gets the single instance of FeesAndBillingService.
	 * 
	 * @return single instance of FeesAndBillingService
	 */
	public static FeesAndBillingService getInstance() {
		// Returns whichever class is registered under SERVICE_NAME, such as FABService or
		// DummyFABService; a class not implementing this interface fails the cast.
		return (FeesAndBillingService) TurbineServices.getInstance().getService(
				FeesAndBillingService.SERVICE_NAME);
	}

	/**
	 * Instantiates a new fees and billing broker service.
	 */
	private FeesAndBillingBrokerService() {

	}
}
