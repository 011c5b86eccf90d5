package com.peltedex.portal.webservices.apis.pojo;


/**
 * HyperlinkLists
 */
public class HyperlinkLists {
}
