package com.oblatro.portal.product.bk.validation;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.processor.BulkProcessor;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPUser;

/**
 * Validation steps for an uploaded bulk file. Each step also receives the related SecureEmailFile
 * and returns a boolean result.
 */
public interface BulkValidator extends BulkProcessor {

    /**
     * Checks if is user has access to the product.
     * 
     * @param user
     *            the user
     * @param uploadedBulkFile
     *            the uploaded bulk file
     * 
     * @return true, if is user has access to the product
     * 
     * @throws GTPException
     *             the GTP exception
     */
    boolean validateUserAccessToProduct(GTPUser user, BulkFile uploadedBulkFile, SecureEmailFile secureEmailFile)
        throws GTPException;

    /**
     * Takes the same user and file arguments as the product access check.
     */
    boolean validateUserAccountAccess(GTPUser user, BulkFile uploadedBulkFile, SecureEmailFile secureEmailFile)
        throws GTPException;

    /**
     * The only check that takes no user.
     */
    boolean validateBusinessValueDate(BulkFile uploadedBulkFile, SecureEmailFile secureEmailFile) throws GTPException;

}
