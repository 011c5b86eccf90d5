package com.peltedex.portal.webservices.apis.pojo;


/**
 * DefaultValues
 */
public class DefaultValues {
}
