package com.peltedex.portal.webservices.apis.pojo;


/**
 * Searchfilters
 */
public class Searchfilters {
}
