/*
 * Declares the two invoice reads, a paged list and a single invoice by refId, each taking the
 * Turbine request data.
 */
package com.peltedex.openapi.api.services.invoices;

import com.peltedex.openapi.model.invoices.InvoiceDetails;
import com.peltedex.openapi.model.invoices.InvoiceList;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;

public interface InvoiceService {
	InvoiceList getInvoicesList(RunData data, Integer limit, Integer offset) throws GTPException;

	InvoiceDetails getInvoiceDetails(RunData data, String refId) throws GTPException;
}
