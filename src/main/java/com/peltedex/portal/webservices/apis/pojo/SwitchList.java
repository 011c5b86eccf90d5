package com.peltedex.portal.webservices.apis.pojo;


/**
 * SwitchList
 */
public class SwitchList {
}
