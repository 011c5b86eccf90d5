/*
 * Acts as one consumer in an event chain. For a TransactionProductFile it asks the DMS service for
 * an id and writes it onto every attachment, then passes the object on with fire. Any other object
 * is passed on unchanged. When anything fails and DMS is enabled, it checks the file's attachments
 * for an empty document id and, if one is found, puts a localized error message into the
 * environment. The failure is then rethrown as an InterfaceException.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sets the DMS Id on the attachments of the received product files and
 * passes the objects on to the next consumers.
 */
public class DMSReferenceManager extends AbstractObjectProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(DMSReferenceManager.class);
		
	private static final String RUNDATA = "rundata";
		
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
	 * .Object)
	 */
	public void handle(final Object object) throws InterfaceException {
		
		LOG.debug("DMSReferenceManager, start");
		
		// The user is read before the try so that its language is available for the error message.
		// If the "rundata" entry is missing or not a GTPRunData, the exception escapes unwrapped
		// and no message is set.
		GTPUser user = ((GTPRunData)getEnvironment().getEntry(RUNDATA)).getGtpUser();
		
		try{
			if (object instanceof TransactionProductFile) {
				setDmsId((TransactionProductFile)object);
			}
			// fire sits inside the try, so failures in downstream consumers also reach the
			// attachment check below.
			fire(object);
		}catch (Exception e){
			final DMSAttachmentService dmsService = ((DMSAttachmentService)TurbineServices.getInstance().getService("DMSAttachmentService"));
			final TransactionProductFile file = object instanceof TransactionProductFile ? (TransactionProductFile)object : null;
			if(file != null && dmsService.isDMSEnabled()){
				// Look for an attachment without document reference
				boolean missingDocId = false;
				// The loop stops at the first attachment whose doc id is null or empty. For doc
				// ids "A", "", "B", it stops at the second one with missingDocId true.
				for(final Iterator<Attachment> ite = file.getListOfAttachments().iterator(); ite.hasNext() && !missingDocId;){
					missingDocId = StringUtils.isEmpty(ite.next().getDoc_id().getStringValue());
				}
				if(missingDocId){
					getEnvironment().setEntry("error_msg", Localization.getString(user.getLanguage(),"DMS_ERROR_MESSAGE"));
					LOG.debug("Unable to retrieve the document reference, Check the DMS Service!");
				}
			}
			// The exception is wrapped and rethrown whether or not the error message was set.
			throw new InterfaceException(e);
		}
	}

	/**
	 * Sets the DMS Id on the attachments if DMS is enabled, by calling the DMS Service
	 * @param file - File that holds the attachment objects
	 */
	private void setDmsId ( TransactionProductFile file)
	{
		String dms_id = null;
		DMSAttachmentService dmsService = ((DMSAttachmentService)TurbineServices.getInstance().getService("DMSAttachmentService"));
		
		// When DMS is disabled, the attachments are left untouched.
		if(dmsService.isDMSEnabled()){

			if(LOG.isDebugEnabled()){
				LOG.debug(new StringBuilder().append("About to set the DMS Id for the attachments of the Product: ").append(file).toString());
			}
			
			// A single id is derived from the file's main bank abbreviated name, and that same id
			// is written onto every attachment.
			dms_id = dmsService.getDmsId((file.getMain_bank_abbv_name()).getValue());
			
			for(final Iterator<Attachment> ite = file.getListOfAttachments().iterator(); ite.hasNext();){
				final Attachment att = ite.next();
				att.getDms_id().setValue(dms_id);
			}
		}
	}
}
