/*
 * Loads the attachment referenced by a counterparty upload, then passes it with the holder to the
 * validation service looked up from Turbine. The holder is fired only when both steps succeed. A
 * GTPException in either step is logged and ends the call without firing or throwing. Objects of
 * any other type, null included, are logged as errors and dropped.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.CounterpartyFileUploadHolder;
import com.oblatro.portal.interfaces.services.counterparty.upload.CounterpartyUploadValidateService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.systemfeatures.common.CounterpartyUpload;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.LoggerFactory;

public class CounterpartyUploadProcessor extends AbstractObjectProducer
		implements
			ObjectConsumer
{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(CounterpartyUploadProcessor.class);

	public void handle(Object object) throws InterfaceException
	{
		if(LOG.isInfoEnabled())
		{
			LOG.info("Entering CounterpartyUploadProcessor");
		}

		if(object instanceof CounterpartyFileUploadHolder)
		{
			CounterpartyFileUploadHolder counterpartyUploadHolderFile = (CounterpartyFileUploadHolder) object;
			final CounterpartyUpload counterpartyUpload = counterpartyUploadHolderFile.getCounterpartyUpload();
			// The upload's attachment_id, read as a string, is the only key used for the lookup
			// below.
			final String attachmentId=counterpartyUpload.getAttachment_id().getStringValue();
			List errormsgList = new ArrayList();
			if(LOG.isDebugEnabled())
			{
				LOG.debug("Getting  the attachment Id"+attachmentId);	
			}
			Attachment attachment = new Attachment();
			// The lookup key set holds a single reference, attachment_id mapped to the id read
			// above.
			BulkReferencesSet refSet = new BulkReferencesSet();
			refSet.add(new BulkReference("attachment_id", attachmentId));
			try 
			{
				// A retrieval failure stops processing; the service below is not called and
				// nothing is fired.
				attachment.retrieveFromDB(refSet);
				// The stored record is loaded first and its data second; a GTPException from
				// either step lands in the catch below.
				attachment.retrieveAttachmentData();
			}
			catch(GTPException e)
			{
				GTPException.log("Exception while retreiving the attachment",e);
				errormsgList.add(MessageFormat.format(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "INVALID_ATTACHMENT"),
						Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "INVALID_ATTACHMENT")));
				return;
			}

			LOG.info("Calling service CounterpartyUploadValidateService");
			try
			{
				// The service is found by its registered name. A registration of a different type
				// fails this cast with an unchecked exception that reaches the caller.
				final CounterpartyUploadValidateService service = (CounterpartyUploadValidateService) TurbineServices.getInstance().getService("CounterpartyUploadValidateService");
				// The holder and the fully loaded attachment go to the service together. Only
				// GTPException is caught here; other exceptions propagate out of handle.
				service.processStaticBeneficiary(counterpartyUploadHolderFile, attachment);
			}
			catch(GTPException e)
			{
				GTPException.log("Exception while calling the service",e);
				errormsgList.add(MessageFormat.format(Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "SERVICE_VALIDATION_FAILURE"), 
						Localization.getGTPString(DefaultResourceProvider.LANGUAGE, "SERVICE_VALIDATION_FAILURE")));
				return;

			}

			if(LOG.isInfoEnabled())
			{
				LOG.info("End of CounterpartyUploadProcessor");
			}

			// Fired only when retrieval and validation succeeded; failures are logged and nothing is fired.
			this.fire(counterpartyUploadHolderFile);
		}
		else
		{
			// Nothing is thrown or fired for a wrong type, so this object goes no further down the
			// pipeline; a null object shows as "null" in the message.
			String msg = "CounterpartyUploadProcessor - The object: " + object + " is not a of type CounterpartyFileUploadHolder";
			LOG.error(msg);
		}
	}
}
