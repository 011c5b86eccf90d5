/*
 * Holds a list of NewsAttachmentResponse entries; its toString relies on the list's own toString,
 * which prints each entry through NewsAttachmentResponse.toString, or "null" if no list was set.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

public class NewsAttachmentResponseData {
    private List<NewsAttachmentResponse> fileInformationList;

    public List<NewsAttachmentResponse> getFileInformationList() {
        return fileInformationList;
    }

    public void setFileInformationList(List<NewsAttachmentResponse> fileInformationList) {
        this.fileInformationList = fileInformationList;
    }

    @Override
    public String toString() {
        return "NewsAttachmentResponseData [fileInformationList=" + fileInformationList + "]";
    }

}
