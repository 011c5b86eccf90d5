/*
 * Loads a news attachment's bytes and returns them Base64-encoded in a one-element response list.
 * The public method writes the id and the type "news" into the request parameters and then calls
 * the private overload. That overload reads the id back, loads the attachment through
 * NewsAttachment, and stores the bytes in the template temp slot "xmlHttpRequestResponse". The
 * public method reads the bytes from that slot afterwards.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.admin.news.common.NewsAttachment;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.webservices.apis.pojo.response.NewsAttachmentResponse;
import com.oblatro.portal.webservices.apis.pojo.response.NewsAttachmentResponseData;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class NewsAttachmentServiceImpl implements NewsAttachmentService {
    private static final String ATTACHMENT_TYPE_PARAM = "attachment_type";
    private static final Logger LOG = LoggerFactory.getLogger(NewsAttachmentServiceImpl.class);

    @Override
    public NewsAttachmentResponseData getNewsAttachment(RunData data, String attachmentId) throws Exception {
        NewsAttachmentResponseData responseData = new NewsAttachmentResponseData();
        List<NewsAttachmentResponse> responseList = new ArrayList<>();
        NewsAttachmentResponse response = new NewsAttachmentResponse();
        data.getParameters().add("attachmentid", attachmentId); // #nosec
        data.getParameters().add("attachment_type", "news"); // #nosec

        // Must run after the parameter is added, since the overload reads the id from the request,
        // not from its argument.
        getNewsAttachment(data);
        byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
        // Both branches return a list with exactly one entry. When no bytes are present, the text
        // "ATTACHMENT_NOT_FOUND" takes the place of the Base64 data.
        if (bytes != null) {
            LOG.info("attachment Found");
            response.setFileInformation(Base64.getEncoder().encodeToString(bytes)); // #nosec
            responseList.add(response);
            responseData.setFileInformationList(responseList);
        } else {
            LOG.info(" attachment not found ");
            response.setFileInformation("ATTACHMENT_NOT_FOUND");
            responseList.add(response);
            responseData.setFileInformationList(responseList);
        }
        return responseData;
    }

    private void getNewsAttachment(RunData data) throws Exception {

        String attachmentId = data.getParameters().getString("attachmentid");
        NewsAttachment newsAttachment = new NewsAttachment();
        // The id must parse as an integer, or new Integer throws NumberFormatException. The
        // attachment is looked up by id first, then its data is loaded, and the file bytes are
        // read only after both steps.
        newsAttachment.retreiveAttachmentFromId(new IdField(new Integer(attachmentId)));
        newsAttachment.retrieveAttachmentData();
        byte[] fileAttachment = newsAttachment.getFile_attachment().getValue();
        // Hands the bytes back to the public method through the request's template temp store.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", fileAttachment);
    }
}
