/*
 * Validates an uploaded beneficiary file by loading the attachment named in the upload record and
 * passing it, with the holder, to the BeneficiaryUploadValidateService. Failures in either step
 * are logged and turned into localized messages instead of stopping the run, so the holder is
 * fired even when a step failed. The collected messages are written to the holder only for REST
 * requests. Input of any other type is logged and not fired.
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
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.interfaces.services.beneficiary.upload.BeneficiaryUploadValidateService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.LoggerFactory;

public class BeneficiaryUploadProcessor extends AbstractObjectProducer
implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory
	.getLogger(BeneficiaryUploadProcessor.class);

	@Override
	public void handle(Object object) throws InterfaceException {
		
		if(LOG.isInfoEnabled()) {
			LOG.info("Entering BeneficiaryUploadProcessor");
		}
		
		if (object instanceof BeneficiaryFileUploadHolder){
			
			BeneficiaryFileUploadHolder beneficairyUploadHolderFile = (BeneficiaryFileUploadHolder) object;
			BeneficiaryUpload beneficiaryUpload = beneficairyUploadHolderFile
			.getBeneficiaryUpload();
			
			// The attachment id from the upload record is the only key used to find the stored
			// file.
			String attachmentId = beneficiaryUpload.getAttachment_id().getStringValue();
			// Gets one localized message for each failed step, so it holds at most two entries.
			List errormsgList = new ArrayList();
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("Getting  the attachment Id" + attachmentId);
			}
			
			Attachment attachment = new Attachment();
			BulkReferencesSet refSet = new BulkReferencesSet();
			refSet.add(new BulkReference("attachment_id",
					attachmentId));
			
			try {
				// Loads the attachment row first and then its binary content; if either step
				// throws, the partly filled attachment is still handed to the validation service
				// below.
				attachment.retrieveFromDB(refSet);								
				attachment.retrieveAttachmentData();
			} catch (GTPException e) {
				GTPException.log("Exception while retreiving the attachment", e);
				errormsgList.add(MessageFormat
						.format(
								Localization
								.getGTPString(
										DefaultResourceProvider.LANGUAGE,
										"INVALID_ATTACHMENT"),
										new String[] { Localization
												.getGTPString(
														DefaultResourceProvider.LANGUAGE,
												"INVALID_ATTACHMENT") }));
			}
			
			/*
			 * In case of validation failure, error will be created.
			 */
			LOG.info("Calling   service BeneficiaryUploadValidateService");
			
			try {
				// The service is fetched by name from Turbine on each call rather than kept in a
				// field.
				BeneficiaryUploadValidateService validateService = (BeneficiaryUploadValidateService) TurbineServices
				.getInstance().getService(
						"BeneficiaryUploadValidateService");
										
				validateService.processStaticAccount(
						beneficairyUploadHolderFile, attachment);
			} catch (GTPException e) {
				GTPException
				.log("Exception while calling the service", e);
				errormsgList.add(MessageFormat
						.format(
								Localization
								.getGTPString(
										DefaultResourceProvider.LANGUAGE,
										"SERVICE_VALIDATION_FAILURE"),
										new String[] { Localization
												.getGTPString(
														DefaultResourceProvider.LANGUAGE,
												"SERVICE_VALIDATION_FAILURE") }));
			}
			
			// A REST caller reads the collected messages from the holder.
			if (!errormsgList.isEmpty() && "restAPI".equals(beneficairyUploadHolderFile.getRequestType())) {
				// Messages are joined with a comma and a space, so two failures give the first
				// localized text, a comma, then the second.
				beneficairyUploadHolderFile.setErrorMessage(StringUtils.join(errormsgList, ", "));
			}
			
			if(LOG.isInfoEnabled()) {
				LOG.info("End of  BeneficiaryUploadProcessor");
			}
			
			fire(beneficairyUploadHolderFile);
		}
		else{
			// Wrong input ends the chain here: nothing is fired and no exception is thrown.
			String msg = "BeneficiaryUploadProcessor - The object: " + object + " is not a of type BeneficiaryFileUploadHolder";
			LOG.error(msg);
		}
		
		
	}

	

}
