/*
 * Adds a list of FileAttachments to ResultData. It starts as an empty LinkedList, so callers get
 * an empty list, not null, until the setter replaces it by reference.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.FileAttachments;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class FileAttachmentsResponse extends ResultData {

    private List<FileAttachments> fileAttachments = new LinkedList<FileAttachments>();

    public List<FileAttachments> getFileAttachments() {
        return fileAttachments;
    }

    public void setFileAttachments(List<FileAttachments> fileAttachments) {
        this.fileAttachments = fileAttachments;
    }

}
