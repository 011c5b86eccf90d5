package com.oblatro.portal.trade.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;

/**
 * Outcome of an attachment upload. Declares no fields: the message and the ref_id and tnx_id of
 * the transaction the file is attached to come from ResultDataWithMessage.
 */
public class UploadFileResponse extends ResultDataWithMessage {
}
