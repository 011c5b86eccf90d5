package com.peltedex.portal.webservices.apis.pojo.response;


/**
 * CountRecordsResponse
 */
public class CountRecordsResponse {
}
