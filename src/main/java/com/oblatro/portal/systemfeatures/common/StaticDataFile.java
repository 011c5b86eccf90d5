package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;

import java.util.Map;

/**
 * Describes a file which can be used to import Static data.
 * 
 */

public interface StaticDataFile extends BulkObjectHolder, Auditable {

    /**
     * Gets the audit company corresponding to the owner company of the file to import.
     * 
     * @return the {@link GTPCompany} of the file owner
     * @throws GTPException
     *             on error
     */
    public GTPCompany getAuditCompany() throws GTPException;

    /**
     * Processes the data composing the file against the back-end.
     * 
     * @throws Exception
     *             on error
     */
    public void process() throws Exception;

    /**
     * Validates the object.
     * 
     * @throws GTPBusinessValidationException
     *             when the object is invalid
     */
    public void validate() throws GTPBusinessValidationException;

    /**
     * Validate that the current file is valid according to the provided context.
     * 
     * @param context
     *            the context to verify
     * @throws GTPBusinessValidationException
     *             exception thrown when context is invalid
     */
    void validateContext(Map<String, Object> context) throws GTPBusinessValidationException;

}
