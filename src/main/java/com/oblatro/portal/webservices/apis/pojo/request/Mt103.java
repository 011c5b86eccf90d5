/*
 * Empty payload type: it adds no fields, so it carries only what RestAPIRequestObjectData
 * declares.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class Mt103 extends RestAPIRequestObjectData {
}
