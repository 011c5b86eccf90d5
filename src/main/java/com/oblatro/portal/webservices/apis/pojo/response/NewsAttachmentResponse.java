/*
 * Wraps one text value, fileInformation, with accessors and a toString that shows it, printing
 * "null" when unset.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class NewsAttachmentResponse {
    private String fileInformation;

    public String getFileInformation() {
        return fileInformation;
    }

    public void setFileInformation(String fileInformation) {
        this.fileInformation = fileInformation;
    }

    @Override
    public String toString() {
        return "NewsAttachmentResponse [fileInformation=" + fileInformation + "]";
    }
}
