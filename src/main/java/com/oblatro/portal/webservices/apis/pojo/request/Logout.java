/*
 * Empty payload type: it adds nothing to RestAPIRequestObjectData, so its content is only what the
 * parent declares.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class Logout extends RestAPIRequestObjectData {
}
