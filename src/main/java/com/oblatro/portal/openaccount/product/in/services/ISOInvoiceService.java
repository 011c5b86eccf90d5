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
    * Uploads the invoices of the file attached to the request (attids) in the format of the record fileDirectory
    * (its upload_template_id); the result maps the names InvoicePortlet.uploadIN reads to the counts and lists.
    */
   Map<String, Object> uploadInvoice(RunData data, String fileDirectory, InvoiceFile invoiceFile) throws GTPException;
   /**
    * Upload the ISO Invoice/Credit Note
    * @param data - the rundata
    * @param fileDirectory - the directory where ISO File is stored
    * @return Map
    * @throws GTPException
    */
   Map<String, Object> uploadISOInvoicePayable(RunData data, String fileDirectory, InvoicePayableFile invoicePayableFile) throws GTPException;
}
