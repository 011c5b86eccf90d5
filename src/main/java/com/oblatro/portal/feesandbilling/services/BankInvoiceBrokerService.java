package com.oblatro.portal.feesandbilling.services;

import org.apache.turbine.services.TurbineServices;

/**
 * The Class BankInvoiceBrokerService. Broker class for Broker
 * BankInvoiceService
 */
public class BankInvoiceBrokerService{


	/**
	 * Gets the single instance of BankInvoiceBrokerService.
	 * 
	 * @return single instance of BankInvoiceBrokerService
	 */
	public static BankInvoiceService getInstance() {
		// Returns whichever class is registered under SERVICE_NAME, such as BIService or
		// DummyBIService; a class not implementing this interface fails the cast.
		return (BankInvoiceService) TurbineServices.getInstance().getService(
				BankInvoiceService.SERVICE_NAME);
	}

	/**
	 * Instantiates a new bank invoice broker service.
	 */
	private BankInvoiceBrokerService() {

	}
}
