package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Result of a submission: message, option and the transaction ids of ResultDataWithMessage, filled
 * by the submit services and portlets. Adds no fields of its own.
 */
public class ResultDataWithMessageAndStatus extends ResultDataWithMessage {
}
