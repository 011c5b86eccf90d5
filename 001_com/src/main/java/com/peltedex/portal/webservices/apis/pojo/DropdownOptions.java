package com.peltedex.portal.webservices.apis.pojo;


/**
 * DropdownOptions
 */
public class DropdownOptions {
}
