package com.peltedex.portal.webservices.apis.pojo;


/**
 * ButtonConfig
 */
public class ButtonConfig {
}
