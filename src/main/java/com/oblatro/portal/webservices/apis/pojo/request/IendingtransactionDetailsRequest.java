/*
 * Empty class with no fields, no methods and no supertype other than Object.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class IendingtransactionDetailsRequest {
	
}
