/*
 * Turns an uploaded account statement holder into the text of its attachment and passes that text
 * on, after recording check results in the shared environment. The holder itself is stored under
 * MT940_HOLDER so later components can still reach it. MISSING_TAGS lists the mandatory tags not
 * found, and REFERENCE_VALUE is set to "Empty" when SwiftTools.getM940Index20Value returns an
 * empty value. Objects that are not MT940UploadHolder are fired unchanged.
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
import com.oblatro.portal.interfaces.incoming.MT940UploadHolder;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.swift.tools.SwiftTools;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * @see com.oblatro.portal.interfaces.core.event.ObjectProducer
 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer
 *
 */

public class MT940UploadProcessor extends AbstractObjectProducer
        implements ObjectConsumer
{
	/** This object's logger. */
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(MT940UploadProcessor.class);
	/** holder object key. */
	public static final String HOLDER_OBJECT = "uploadholder";

	/**
	 * Main service method.
	 * 
	 * @param object MT940UploadHolder whose attachment content is passed on;
	 *               any other object is passed on unchanged
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		String filecontent = null;

		if (LOG.isInfoEnabled())
		{
			LOG.info("Entering MT940UploadProcessor");
		}

		if (object instanceof MT940UploadHolder)
		{
			MT940UploadHolder uploadHolderFile = (MT940UploadHolder) object;

			final ExternalAccountStatementUpload upload = uploadHolderFile.getUpload();
			String attachmentId = upload.getAttachment_id().getStringValue();

			final List  errormsgList = new ArrayList ();

			if (LOG.isDebugEnabled())
			{
				LOG.debug("Getting  the attachment Id" + attachmentId);
			}

			Attachment attachment = new Attachment();

			BulkReferencesSet refSet = new BulkReferencesSet();

			refSet.add(new BulkReference("attachment_id", attachmentId));

			try
			{
				// The attachment row is loaded by id first; its binary data is fetched only
				// afterwards.
				attachment.retrieveFromDB(refSet);
				attachment.retrieveAttachmentData();
				byte[] byteArr = attachment.getFile_attachment().getValue();
				try
				{
					// Bytes are decoded with the default encoding; an unsupported encoding is only
					// logged and leaves the content null.
					filecontent = new String(byteArr, DefaultResourceProvider.DEFAULT_ENCODING);
				}
				catch (UnsupportedEncodingException e2)
				{
					LOG.info("Exception while reading the file", e2);
				}
			}
			catch (GTPException e)
			{
				GTPException.log("Exception while retreiving the attachment", e);
				// The localized message is kept so the exception below can report it instead of
				// the generic text.
				errormsgList.add(MessageFormat.format(Localization.getGTPString(
				        DefaultResourceProvider.LANGUAGE, "INVALID_ATTACHMENT"),
				        new String[]
				        {
					    Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
					            "INVALID_ATTACHMENT")
				        }));
			}

			if (filecontent == null)
			{
				// Without content nothing is fired: the first collected message is used, else a
				// generic text naming the attachment id.
				throw new InterfaceException(errormsgList.isEmpty()
				        ? "Unable to read the attachment " + attachmentId
				        : String.valueOf(errormsgList.get(0)));
			}

			LOG.info("Calling   service BeneficiaryUploadValidateService");

			if (LOG.isInfoEnabled())
			{
				LOG.info("End of  BeneficiaryUploadProcessor");
			}

			// Stored because the object fired below is the content string, not the holder.
			getEnvironment().setEntry("MT940_HOLDER", uploadHolderFile);
			Set<String> list = getMT940MandatoryTagList();
			Iterator<String> it = list.iterator();
			StringBuilder sb = new StringBuilder();
			while (it.hasNext()){
				String tag = it.next();
				// A plain substring test; for example, a file containing "20:" and "25:" but no
				// "28C:" yields "28C:".
				if(!filecontent.contains(tag)){
					if(sb.length()>0){
						sb.append(",");
					}
					sb.append(tag);
				}
			}
			if(StringUtils.isEmpty(SwiftTools.getM940Index20Value(filecontent))){
				// Set only when the value is empty; otherwise this component leaves the entry
				// untouched.
				getEnvironment().setEntry("REFERENCE_VALUE", "Empty");
			}
			// Mandatory tags are searched anywhere in the file content, regardless of surrounding white space or line feeds
			getEnvironment().setEntry("MISSING_TAGS", sb.toString());
			fire(filecontent);
		}
		else
		{
			fire(object);
		}

	}
	
	/**
	 * A new HashSet each call, so the order of names in MISSING_TAGS follows hash iteration, not
	 * the order they are added.
	 */
	private Set<String> getMT940MandatoryTagList(){
		Set<String> mt940mset = new HashSet<String>();
		mt940mset.add("20:");mt940mset.add("25:");mt940mset.add("28C:");
		return mt940mset; 
	}
}
