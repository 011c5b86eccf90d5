/*
 * Handles a trade acknowledgement string when the TRADE_ACK_ENABLE flag is on. It extracts ref_id,
 * tnx_id and status, and loads the matching transaction file through the product factory. Unless
 * the stored status is already ACK, it records the new status and adjusts the status codes. It
 * then fires the file to consumers.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeAckNackProcessor extends AbstractObjectProducer implements ObjectConsumer 
{
	/** logger */
	private static final Logger LOG = LoggerFactory.getLogger(TradeAckNackProcessor.class);
	
	public static final String CONTINUE_ENCODING = "About to continue with encoding ";
	public static final String ADD_CONTENT = " and content: ";
	
	@Override
	public void handle(Object object) throws InterfaceException {
		// Non-String input, or a disabled flag, returns silently without firing anything.
		if (object instanceof String) 
		{
			try 
			{
				String message = (String) object;

				if (DefaultResourceProvider.TRADE_ACK_ENABLE) {
					this.processMessage(message);	
				}
			}
			catch (Exception e) {
				throw new InterfaceException(e);
			}
		}		
	}

	private void processMessage(String message) throws Exception	{
		String refId = null;
		String tnxId = null;
		String productCode = null;
		String status = null;
		
		LOG.info("About to process the Trade Ack/NAK...");
		LOG.info(new StringBuilder("Message content to process: ").append(message).toString());
		
		TransactionProductFile file = null;
		
		try {
								
			//First we need to extract the REF_ID/TNX_ID from the message in order to fetch the transaction content
			refId = Utils.extractXmlTagValue(message, "ref_id");
			tnxId = Utils.extractXmlTagValue(message, "tnx_id");
			status = Utils.extractXmlTagValue(message, "status");
			
			// All three tags are required, and the order of these checks decides which message is
			// reported when several are missing.
			if (tnxId == null || tnxId.isEmpty())
				throw new GTPException("Transaction ID is mandatory");		
			if (status == null || status.isEmpty())
				throw new GTPException("Status (ACK/NACK) is mandatory");	
			if (refId == null || refId.isEmpty())
				throw new GTPException("Reference ID is mandatory");
			
			// The first two characters of the reference select the product type. A shorter
			// reference throws, and the exception is wrapped below.
			productCode = refId.substring(0, 2);
			
			file = ProductFactory.newTransactionProductFile(productCode);
			file.retrieveFileFromTnx(refId, tnxId);			
			
			// An empty file fires nothing.
			if (!file.isEmpty())  {					
								
				// ACK is final: a later message cannot overwrite it. A missing or non-ACK status
				// is replaced.
				if (file.getProduct().getObjectData().getField("status") == null || 
						(file.getProduct().getObjectData().getField("status") != null && !file.getProduct().getObjectData().getField("status").getValue().toString().equals("ACK")))	{											
					
					StringField statusField = new StringField();
					
					statusField.setValue(status);
										
					file.getProduct().getObjectData().addField("status", statusField);
					
					file.getProduct().getObjectData().getField("status").setTransactionOnly(true);
					
					// The NACK codes are applied only when the display flag is on. A status other
					// than ACK or NACK is stored but changes no codes.
					if (status.equals("NACK") && DefaultResourceProvider.TRADE_ACK_NACK_DISPLAY_STATUS)	{
						file.getProduct().getBulkField("sub_tnx_stat_code").setValue("25", DefaultResourceProvider.LANGUAGE);
						file.getProduct().getProd_stat_code().setValue("F3");
					} else if (status.equals("ACK")) {
						file.getProduct().getBulkField("sub_tnx_stat_code").setValue("14", DefaultResourceProvider.LANGUAGE);
					}
				}

				// Fires whenever the file is non-empty, including when the status was left
				// unchanged because it was already ACK.
				fire(file);	
			}	
		}
		catch (Exception e)	{
			// Failures are wrapped here, and handle wraps them once more.
			throw new InterfaceException("error", e);
			
		}
	}
}
