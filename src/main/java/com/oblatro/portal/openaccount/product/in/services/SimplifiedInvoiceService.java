package com.oblatro.portal.openaccount.product.in.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;

import java.util.Map;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Service for uploading simplified invoices
 */
public interface SimplifiedInvoiceService extends Service
{
   /**
    * Static instance of the Service name
    */
   String SERVICE_NAME = "SimplifiedInvoiceService";
   
   /**
    * Upload the simplified invoices of the file attached to the request, a line an invoice
    * @param data The rundata
    * @return Map the counts and lists that InvoicePortlet.uploadSimplifiedIN reads
    */
   Map<String, Object> uploadInvoice(RunData data, String fileDirectory,InvoiceFile invoiceFile) throws GTPException;
}
