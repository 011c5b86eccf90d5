package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;

/**
 * Validator of uploaded bulk files: the general validations common to all the products, run
 * before a bulk file is processed.
 */
public interface NCBulkFileUploadValidatorService
{
    /**
     * Performs the validations common to all the products on an uploaded bulk file.
     *
     * @param bulkFile the uploaded bulk file
     * @param secureEmailFile the secure email the bulk file came with
     * @param fileFormat the format of the uploaded file ("STANDARD" or a flexi format)
     * @return true if the file passed the validations and must be processed further
     * @throws GTPException
     */
    boolean processBulkFile(BulkFile bulkFile, SecureEmailFile secureEmailFile, String fileFormat)
            throws GTPException;
}
