package com.oblatro.portal.interfaces.services.bulk.upload;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;

import org.apache.turbine.services.Service;

/**
 * Bulk file upload validation service.
 */
public interface BulkFileUploadValidationService extends Service
{
    /** Service name for Bulk File Upload Validation Service */
    public static final String SERVICE_NAME = "BulkFileUploadValidationService";
    
    /**
     * Perform the set of validations which needs to be performed after processing the contents of the uploaded file.
     * @param fileHolder
     * @param uploadedFile
     * @throws GTPException
     */
    public void performValidationsPostProcessor(SecureEmailFile fileHolder, BulkFile uploadedFile) throws GTPException;
}
