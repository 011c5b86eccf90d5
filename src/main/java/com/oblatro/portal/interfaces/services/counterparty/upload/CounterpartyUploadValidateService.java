package com.oblatro.portal.interfaces.services.counterparty.upload;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.incoming.CounterpartyFileUploadHolder;
import com.oblatro.portal.product.common.Attachment;

import org.apache.turbine.services.Service;

/**
 * Manage the business validation for the counterparty file upload.
 * 
 */
public interface CounterpartyUploadValidateService extends Service {

	/** The Constant SERVICE_NAME. */
	public static final String SERVICE_NAME = "CounterpartyUploadValidateService";
	
	/**
	 * Process static beneficiary.
	 *
	 * @param upload the upload
	 * @param tnxAttachment the tnx attachment
	 * @throws GTPException the GTP exception
	 */
	public void processStaticBeneficiary(CounterpartyFileUploadHolder upload, Attachment tnxAttachment) throws GTPException;
}
