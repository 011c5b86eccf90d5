package com.peltedex.portal.webservices.apis.pojo;


/**
 * CodeFieldValue
 */
public class CodeFieldValue {
}
