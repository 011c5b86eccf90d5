/*
 * Payload that declares no fields of its own beyond RestAPIRequestObjectData.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class FundTransfer extends RestAPIRequestObjectData{

	
}
