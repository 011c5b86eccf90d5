package com.oblatro.portal.feesandbilling.services;

import com.oblatro.portal.cash.product.fb.common.FeeRequest;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;

public interface FeesAndBillingService extends Service {

	/**
	 * Key used by FeesAndBillingBrokerService for lookup; configuration must register under this
	 * name.
	 */
	public static final String SERVICE_NAME = "FeesAndBillingService";

	/**
	 * Gets the fee enquiry in xml format
	 * 
	 * @param feeRequest
	 * @return
	 * @throws GTPException
	 */
	public String getFeeEnquiry(FeeRequest feeRequest) throws GTPException;
}
