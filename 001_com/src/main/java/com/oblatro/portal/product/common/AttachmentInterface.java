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

    /**
     * Together with getDoc_id, this locates content held in a document management system instead
     * of the database.
     */
    public StringField getDms_id();

    public StringField getDoc_id();
    /**
     * The identifier of the attachment, by which a document management system may name its copy.
     */
    public IdField getAttachmentId() throws GTPException;

    public void saveIntoDB() throws GTPException;

    public void retrieveAttachmentData() throws GTPException;
}
