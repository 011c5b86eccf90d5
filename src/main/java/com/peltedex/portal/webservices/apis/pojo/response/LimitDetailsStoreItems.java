package com.peltedex.portal.webservices.apis.pojo.response;


/**
 * LimitDetailsStoreItems
 */
public class LimitDetailsStoreItems {
}
