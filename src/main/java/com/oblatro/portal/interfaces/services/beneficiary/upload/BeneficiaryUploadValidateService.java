package com.oblatro.portal.interfaces.services.beneficiary.upload;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.product.common.Attachment;

import org.apache.turbine.services.Service;

/**
 * Beneficiary upload validation service.
 */
public interface BeneficiaryUploadValidateService  extends Service
{
	/** Service name for Beneficiary Upload Validate Service */
    public static final String SERVICE_NAME = "BeneficiaryUploadValidateService";
	/**
     * Checking entitlement and limit for static account
     * @throws GTPException
     */
    public void processStaticAccount(BeneficiaryFileUploadHolder holder, Attachment attachment)throws GTPException;
	
    
}
