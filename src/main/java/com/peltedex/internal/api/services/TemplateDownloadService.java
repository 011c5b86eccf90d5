/*
 * Retrieves a template's file content from the document management system for the bank of the
 * current request and returns it wrapped in an Attachment. The DMS attachment service is looked up
 * by name from the Turbine service registry. The bank abbreviation taken from the run data selects
 * the DMS id, and the template id names the document before its content is fetched and copied onto
 * the attachment.
 */
package com.peltedex.internal.api.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.upload.PortalUploadService;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.dms.ContentRepositoryItem;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.product.common.Attachment;

import java.io.IOException;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Service class to download templates present in DMS.
 * 
 *
 */
@Service
public class TemplateDownloadService extends PortalUploadService {

	private static final Logger LOG = LoggerFactory.getLogger(Attachment.class);

	/**
	 * download templates.
	 * @param templateId
	 * @param data
	 * @return Attachment
	 * @throws GTPBusinessValidationException
	 */
	public Attachment downloadTemplates(String templateId, RunData data) throws GTPBusinessValidationException {
		String bankAbbvName = "";
        String dms_id = "";
        Attachment attachment = new Attachment();
        DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService("DMSAttachmentService");
        ContentRepositoryItem item = null;
		// IOException and GTPException are logged and rethrown as an unchecked exception, so the
		// caller never gets an attachment without file content.
		try {
			bankAbbvName = Utils.getBankAbbvName(data);
			dms_id = dmsService.getDmsId(bankAbbvName);
			// The DMS id is stored first because the content lookup below reads it back from the
			// attachment to choose the DMS instance.
			attachment.getDms_id().setValue(dms_id);
			// The template id is used as both file name and document id, so the returned
			// attachment is named after the requested id.
			attachment.getFile_name().setValue(templateId);
			attachment.getDoc_id().setValue(templateId);
			item = new ContentRepositoryItem();
			// Only the item returned here supplies the file bytes.
			item = dmsService.getInstance(attachment.getDms_id().getValue()).retrieveTemplateContent(attachment.getDoc_id().getValue());
			attachment.getFile_attachment().setValue(item.getFile_attachment());
		} catch (IOException | GTPException e1) {
			LOG.error("retrieveAttachmentData : an error occured while closing database resources", e1);
			throw new IllegalStateException("Template could not be retrieved: " + templateId, e1);
		}
		return attachment;
	}
}
