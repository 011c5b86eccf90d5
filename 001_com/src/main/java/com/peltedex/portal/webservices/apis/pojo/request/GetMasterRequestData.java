package com.peltedex.portal.webservices.apis.pojo.request;


/**
 * GetMasterRequestData
 */
public class GetMasterRequestData {
}
