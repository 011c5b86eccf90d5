package com.oblatro.portal.feesandbilling.services;

import com.oblatro.portal.cash.product.fb.common.InvoiceRequest;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;

/**
 * The Interface BankInvoiceService. Provides the definition for Services
 * specific to Bank Invoice and its related functionality in GTP application.
 */

public interface BankInvoiceService extends Service {

	/**
	 * Key used by BankInvoiceBrokerService to look the service up; the service configuration must
	 * register under the same name.
	 */
	public static final String SERVICE_NAME = "BankInvoiceService";

	/**
	 * Gets the bank invoices via bankInvoiceRefId. This method will call FFC
	 * query to get the single invoice details
	 *
	 * @param invoiceRequest the bank invoice request
	 * @return the invoice details
	 * @throws GTPException
	 */
	public String getInvoiceDetails(InvoiceRequest invoiceRequest)
			throws GTPException;

}
