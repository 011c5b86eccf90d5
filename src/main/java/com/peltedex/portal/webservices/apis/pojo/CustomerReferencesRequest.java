package com.peltedex.portal.webservices.apis.pojo;


/**
 * CustomerReferencesRequest
 */
public class CustomerReferencesRequest {
}
