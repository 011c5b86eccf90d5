/*
 * Contract for fetching one news attachment by id within a Turbine request.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.webservices.apis.pojo.response.NewsAttachmentResponseData;

import org.apache.turbine.util.RunData;

public interface NewsAttachmentService {
    NewsAttachmentResponseData getNewsAttachment(RunData data, String attachmentId) throws Exception;
}
