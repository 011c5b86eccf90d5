package com.peltedex.portal.webservices.apis.pojo;


/**
 * ProductTypeLists
 */
public class ProductTypeLists {
}
