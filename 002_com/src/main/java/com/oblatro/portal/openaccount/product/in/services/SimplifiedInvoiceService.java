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
    * Upload the simplified invoice
    * @param data The rundata
    * @return Map
    */
   Map<String, Integer> uploadInvoice(RunData data, String fileDirectory,InvoiceFile invoiceFile) throws GTPException;
}
