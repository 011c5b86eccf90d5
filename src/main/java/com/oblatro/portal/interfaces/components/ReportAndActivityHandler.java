/*
 * For trade message transaction files (product code TM), marks the linked transaction as completed
 * and raises a bank alert flag in the shared environment when the message type is one of the
 * configured alert types. Every TransactionProductFile also leaves an interface_processing_msg
 * parameter on the request data, and the object is then forwarded.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportAndActivityHandler extends AbstractObjectProducer implements ObjectConsumer{

	// slf4j logger
	private final static Logger LOG = LoggerFactory.getLogger(ReportAndActivityHandler.class);
	
	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.debug("ReportAndActivityHandler, Start");
		try	{

			if(object instanceof TransactionProductFile) {

				TransactionProductFile tnxFile = (TransactionProductFile) object;

				String intProcessingMessage = "";
				if ("TM".equals(tnxFile.getProduct_code().getValue())) {

					// The cast expects every TM transaction file to be a TSUMessageFile; any other
					// type throws ClassCastException, which the catch below wraps.
					TSUMessageFile tsuMsgFile = (TSUMessageFile) tnxFile;
					String tnxId = tsuMsgFile.getTSUMessage().getLink_tnx_id().getStringValue();
					String refId = tsuMsgFile.getTSUMessage().getRef_id().getStringValue();

					// Only messages linked to an earlier transaction reload that transaction by
					// reference and transaction id and store baseline status COMP for it.
					if (StringUtils.isNotEmpty(tnxId)) {
						TSUMessage tmTnx = new TSUMessage();
						tmTnx.retrieveFromTnx(refId, tnxId);
						tmTnx.getBaseline_stat_code().setValue("COMP");
						tmTnx.saveIntoDB();
					}

					setAlertforBank(tsuMsgFile);

				}
				((RunData)getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg", intProcessingMessage);
			}

			LOG.debug("ReportAndActivityHandler, End");
			fire(object);
		} catch (Exception e) {
			LOG.error("Error in ReportAndActivityHandler ",e);
			throw new InterfaceException(e);
		}
	}

	private void setAlertforBank(TSUMessageFile tsuMsgFile) {
		if(DefaultResourceProvider.TMA_BANK_ALERT_MESSAGES.contains(tsuMsgFile.getTSUMessage().getMessage_type().getStringValue())){
			getEnvironment().setEntry("tmaBankAlert",true);
		}
	}

}
