package com.oblatro.portal.product.common;

/**
 * Pending states are two-digit codes, fitting the two-character status field of Attachment.
 */
public interface AttachmentStatus
{
    /**
     * implement the authorisation status of an attachment.
     */
    public static final String VALIDATED         = "";
    public static final String UPLOAD_PENDING    = "01";
    public static final String DELETED_PENDING   = "02";
    public static final String MODIFIED_PENDING  = "03";
}
