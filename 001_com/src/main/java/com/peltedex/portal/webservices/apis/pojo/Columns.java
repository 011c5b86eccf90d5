package com.peltedex.portal.webservices.apis.pojo;


/**
 * Columns
 */
public class Columns {
}
