package com.peltedex.portal.webservices.apis.pojo;


/**
 * TabLists
 */
public class TabLists {
}
