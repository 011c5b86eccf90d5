package com.peltedex.portal.webservices.apis.pojo;


/**
 * TabConfig
 */
public class TabConfig {
}
