package com.peltedex.portal.webservices.apis.pojo;


/**
 * Tabs
 */
public class Tabs {
}
