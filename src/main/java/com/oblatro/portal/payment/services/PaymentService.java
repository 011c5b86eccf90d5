/*
 * Contract for the four payload builders that GPPPaymentService implements and PaymentISOService
 * returns. Each builder takes transaction data and a mutable constants map, fills the map with the
 * endpoint under "url", and returns an untyped request object for the caller to send.
 */
package com.oblatro.portal.payment.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

import org.apache.turbine.services.Service;

public interface PaymentService extends Service {
	
	Object getPaymentFees(PaymentFeesRequest fess, Map<String, String> constants)
            throws GTPException;

	Object createPaymentPayload(TransactionProductFile file, Map<String, String> constants)
            throws GTPException;

	Object createStandingOrderPayload(TransactionProductFile file, Map<String, String> constants)
            throws GTPException;

	Object terminateStandingOrder(TransactionProductFile file, Map<String, String> constants)
            throws GTPException;
}
