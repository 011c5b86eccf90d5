package com.peltedex.portal.webservices.apis.pojo;


/**
 * BatchProperties
 */
public class BatchProperties {
}
