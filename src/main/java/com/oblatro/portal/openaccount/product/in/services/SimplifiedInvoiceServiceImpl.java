package com.oblatro.portal.openaccount.product.in.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;

import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * Reads a simplified file of invoices (a line an invoice, its columns the invoice's, sub product SMP) as
 * ISOInvoiceServiceImpl reads a file of invoices.
 */
public class SimplifiedInvoiceServiceImpl extends ISOInvoiceServiceImpl implements SimplifiedInvoiceService
{
   @Override
   public Map<String, Object> uploadInvoice(RunData data, String fileDirectory, InvoiceFile invoiceFile) throws GTPException
   {
      return upload(data, fileDirectory, invoiceFile, "IN", "in_ref_id", true);
   }
}
