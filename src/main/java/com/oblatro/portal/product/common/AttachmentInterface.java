/*
 * Minimal attachment contract, implemented by Attachment: file content, file name, document
 * management system provider and document identifiers, plus saving and loading content.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * Minimal contract of an attachment.
 */
public interface AttachmentInterface {

    public BinaryField getFile_attachment();

    public StringField getFile_name();

    public StringField getDms_id();

    public StringField getDoc_id();

    public void saveIntoDB() throws GTPException;

    /**
     * Attachment fills getFile_attachment from the document management system when it is enabled,
     * otherwise from the database, and does nothing when the attachment identifier is null.
     */
    public void retrieveAttachmentData() throws GTPException;

    /**
     * @return the id of the attachment
     */
    public IdField getAttachmentId() throws GTPException;
}
