package com.peltedex.portal.webservices.apis.pojo;


/**
 * ListDefDefaultProperties
 */
public class ListDefDefaultProperties {
}
