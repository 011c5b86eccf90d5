package com.peltedex.portal.webservices.apis.pojo;


/**
 * Timeframes
 */
public class Timeframes {
}
