/*
 * Holds a two-dimensional array of Attachment values, exposed through a getter and setter, with a
 * toString that prefixes it with a fixed label.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class NewsAttachment {
    private Attachment[][] attachment;

    public Attachment[][] getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment[][] attachment) {
        this.attachment = attachment;
    }

    @Override
    public String toString() {
        StringBuilder finalAttachmentRecordList = new StringBuilder();
        finalAttachmentRecordList.append("ClassPojo [attachment = ").append(attachment);
        return finalAttachmentRecordList.toString();
    }

}
