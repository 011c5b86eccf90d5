package com.oblatro.portal.openaccount.product.in.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;

import java.util.Map;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Service for uploading ISO invoices
 */
public interface ISOInvoiceService extends Service
{      
   /**
    * Static instance of the Service name
    */
   String SERVICE_NAME = "ISOInvoiceService";      
   
   /**
    * Uploads invoices from the file in fileDirectory; unlike the payable upload, the result maps
    * names to Integer values only.
    */
   Map<String, Integer> uploadInvoice(RunData data, String fileDirectory, InvoiceFile invoiceFile) throws GTPException;
   /**
    * Upload the ISO Invoice/Credit Note
    * @param data - the rundata
    * @param fileDirectory - the directory where ISO File is stored
    * @return Map
    * @throws GTPException
    */
   Map<String, Object> uploadISOInvoicePayable(RunData data, String fileDirectory, InvoicePayableFile invoicePayableFile) throws GTPException;
}
