package com.peltedex.portal.webservices.apis.pojo;


/**
 * Buttons
 */
public class Buttons {
}
