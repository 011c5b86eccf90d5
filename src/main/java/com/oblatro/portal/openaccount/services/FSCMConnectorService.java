/*
 * Turbine service contract for turning invoice files into invoice-payable files and back, loading
 * a baseline file's program details, and deciding whether a baseline file should notify its
 * counterparty or produce back-office XML.
 */
package com.oblatro.portal.openaccount.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;

import org.apache.turbine.services.Service;

public interface FSCMConnectorService extends Service {

	/**
	 * Name under which this service is registered with Turbine and looked up.
	 */
	public final static String SERVICE_NAME = "FSCMConnectorService";

	public boolean isNotifyCounterparty(BaseLineFile baseTnxFile) throws GTPException;

	public void setProgramDetails(BaseLineFile baseFile) throws GTPException;

	public boolean isCreateBackOfficeXml(BaseLineFile baseTnxFile) throws GTPException;

	public InvoicePayableFile createInvoicePayableFromInvoice(
			InvoiceFile inTnxFile) throws GTPException;

	public InvoiceFile createInvoiceFromInvoicePayable(
			InvoicePayableFile ipTnxFile) throws GTPException;
	
}
