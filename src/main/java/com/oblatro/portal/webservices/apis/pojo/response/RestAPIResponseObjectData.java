package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Common parent of the objects carried inside REST API responses. Declares no fields of its own;
 * each subclass adds the values it returns.
 */
public class RestAPIResponseObjectData {
}
