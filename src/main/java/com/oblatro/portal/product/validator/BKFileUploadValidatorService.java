package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;

import org.apache.turbine.services.Service;

/**
 * Service that implements custom checks during bulk file upload.
 *
 */
public interface BKFileUploadValidatorService extends Service {

    /**
     * Process the bulk file to perform any custom checks.
     * @param bulkfile
     * @param seFile
     * @param fileFormat
     * @return
     * @throws GTPException
     */
    boolean processBulkFile(BulkFile bulkfile, SecureEmailFile seFile, String fileFormat)
            throws GTPException;
}
