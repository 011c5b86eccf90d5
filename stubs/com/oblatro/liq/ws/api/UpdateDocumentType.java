/*
 * Stand-in for UpdateDocumentType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to add attachments to a document.
 */
public class UpdateDocumentType extends LiqXmlObject
{
    String documentId;
    private VersionType version;
    final List<AttachmentType> attachment = new ArrayList<AttachmentType>();

    public void setDocumentId(String documentId)
    {
        this.documentId = documentId;
    }

    public void setVersion(VersionType version)
    {
        this.version = version;
    }

    public AttachmentType addNewAttachment()
    {
        final AttachmentType item = new AttachmentType();
        attachment.add(item);
        return item;
    }
}
