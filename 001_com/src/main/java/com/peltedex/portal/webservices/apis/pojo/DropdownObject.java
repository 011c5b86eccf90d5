package com.peltedex.portal.webservices.apis.pojo;


/**
 * DropdownObject
 */
public class DropdownObject {
}
