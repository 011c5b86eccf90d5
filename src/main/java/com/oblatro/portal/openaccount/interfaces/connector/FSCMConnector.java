/*
 * Receives invoice (IN) or invoice payable (IP) files, alone or inside a bulk file, and asks the
 * FSCM connector service to create the mirror-side file when the service says the counterparty is
 * to be notified. For a single baseline file it fills in missing program details, checks the
 * notify setting, converts IN to IP or IP to IN, and fires the result. Bulk files are handled only
 * for four sub product codes, and the first file in the set decides notification for all of them.
 * A GTPException from the service is rethrown as an InterfaceException.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.services.FSCMConnectorService;
import com.oblatro.portal.product.bk.common.BulkFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the connector class.
 * The FSCM connector responds to the FSCM event files and calls FSCM
 * connector service to process the file via its own interface.
 */
public class FSCMConnector extends AbstractObjectProducer implements
		ObjectConsumer {

	/** The LOGGER. */
	private static final Logger LOG = LoggerFactory
			.getLogger(FSCMConnector.class);

	/* (non-Javadoc)
	 * @see
	 * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
	 * .Object)
	 */
	/**
	 * Handles files passed by core interfaces.
	 *
	 * @param object
	 *            the object
	 * @throws InterfaceException
	 *             the interface exception
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.info("START FSCMConnector : handle()");
		// The service is looked up by name in the Turbine service registry on every call.
		FSCMConnectorService fscmConnectorService = (FSCMConnectorService) TurbineServices
				.getInstance().getService("FSCMConnectorService");

		BaseLineFile baseTnxFile = null;
		BaseLineFile outTnxFile = null;
		boolean notifyCounterpart = false;
		if (object instanceof BaseLineFile) {
			try {
				baseTnxFile = (BaseLineFile) object;
				// if fscm program name is blank
				if (baseTnxFile.getFscmProgram().isEmpty()) {
					// A blank program is filled in before the notify check runs against the file.
					fscmConnectorService.setProgramDetails(baseTnxFile);
				}

				notifyCounterpart = fscmConnectorService
						.isNotifyCounterparty(baseTnxFile);
				LOG.debug(new StringBuilder("FSCM connector,value for notifyCounterpart is : ").append(notifyCounterpart).toString());

				// When notification is off, or the subtype is neither InvoiceFile nor
				// InvoicePayableFile, outTnxFile stays null.
				if (notifyCounterpart) {
					if (object instanceof InvoiceFile) {
						InvoiceFile inTnxFile = (InvoiceFile) object;
						// pass inTnxFile to create associated IP
						outTnxFile = fscmConnectorService
								.createInvoicePayableFromInvoice(inTnxFile);
					}
					else if(object instanceof InvoicePayableFile)
					{
						InvoicePayableFile ipTnxFile = (InvoicePayableFile) object;
						// pass ipTnxFile to create associated IN
						outTnxFile = fscmConnectorService
								.createInvoiceFromInvoicePayable(ipTnxFile);
					}
					else{
						LOG.error((new StringBuilder("LOGERR: FSCM Connector, Error in processing file of type : "))
								.append(object.getClass().getName()).toString());
					}

				}
				LOG.info("END FSCMConnector : handle()");
				// Reached on every successful path, so fire receives null when no counterpart file
				// was created.
				fire(outTnxFile);
			} catch (GTPException e) {
				LOG.error("LOGERR: FSCM Connector, Error in processing Baseline file",e);
				throw new InterfaceException(
						"FSCM Connector, Error in processing Baseline file", e);
			}
		} else if (object instanceof BulkFile) {
			BulkFile inBulkFile = (BulkFile) object;
			String subProdCode = inBulkFile.getSub_product_code().getValue();
			// Sub product codes are compared ignoring case. A bulk with any other code is passed
			// over without processing or logging.
			if ("INBF"
					.equalsIgnoreCase(inBulkFile.getSub_product_code()
							.getValue())
					|| "IPBF"
							.equalsIgnoreCase(subProdCode)
					|| "IPBR"
							.equalsIgnoreCase(subProdCode)
					|| "INBR"
							.equalsIgnoreCase(subProdCode)) {
				LOG.info(new StringBuilder("FSCMConnector : Start Processing Bulk File with sub prod code ").append(subProdCode).toString());
				try
				{	if (!inBulkFile.getProduct_file_set().isEmpty()) {
						Iterator inItr = inBulkFile.getProduct_file_set()
							.iterator();

					// Only the first file in the set gets program details filled in and decides
					// notification for the whole bulk.
					if (inItr.hasNext()) {
						BaseLineFile baselineFile = (BaseLineFile) inItr.next();
						// if fscm program name is blank
						if (baselineFile.getFscmProgram().isEmpty()) {
							fscmConnectorService.setProgramDetails(baselineFile);
						}
						notifyCounterpart = fscmConnectorService
								.isNotifyCounterparty(baselineFile);
					}
				}
				}catch (GTPException gtpExe)
				{
					LOG.error("LOGERR: FSCM Connector, Error in processing Bulk file",gtpExe);
					throw new InterfaceException(
							"FSCM Connector, Error in processing Bulk file", gtpExe);
				}

				
				// Results are gathered first and fired one by one afterwards, so a failure on any
				// file throws before any event from this bulk is fired.
				if (notifyCounterpart) {
					List<BaseLineFile> eventFiles = new ArrayList<BaseLineFile>();
				Iterator inItr = inBulkFile.getProduct_file_set()
						.iterator();
				while (inItr.hasNext()) {
					Object baseFile = inItr.next();
					// Files in the set that are neither InvoiceFile nor InvoicePayableFile are
					// skipped without logging.
					if (baseFile instanceof InvoiceFile) {
						InvoiceFile inTnxFile = (InvoiceFile)baseFile;

						// pass inTnxFile to create associated IP
						try {
							outTnxFile = fscmConnectorService
									.createInvoicePayableFromInvoice(inTnxFile);
							eventFiles.add(outTnxFile);
						} catch (GTPException e) {
							LOG.error(
									"LOGERR: FSCM Connector, Error in processing InvoiceFile file",
									e);
							throw new InterfaceException(
									"FSCM Connector, Error in processing InvoiceFile file",
									e);
						}

					} else if (baseFile instanceof InvoicePayableFile) {
						InvoicePayableFile ipTnxFile = (InvoicePayableFile) baseFile;

						// pass ipTnxFile to create associated IN
						try {
							outTnxFile = fscmConnectorService
									.createInvoiceFromInvoicePayable(ipTnxFile);
							eventFiles.add(outTnxFile);
						} catch (GTPException e) {
							LOG.error(
									"LOGERR: FSCM Connector, Error in processing InvoicePayableFile file",
									e);
							throw new InterfaceException(
									"FSCM Connector, Error in processing InvoicePayableFile file",
									e);
						}

					}
				}

				Iterator ite = eventFiles.iterator();
				while (ite.hasNext()) {
					BaseLineFile event = (BaseLineFile) ite.next();
					// A null result from the service is not fired.
					if(event!=null)
					{
						fire(event);
					}
					
				}
				}

				LOG.info(new StringBuilder("FSCMConnector : Completed Processing Bulk File with sub prod code ").append(subProdCode).toString());
			}

		} else {
			// Objects that are neither baseline nor bulk files are only logged.
			LOG.warn((new StringBuilder("FSCM Connector, File is not a Valid File, class"))
					.append(object.getClass().getName()).toString());
		}
	}
}
