/*
 * Adds nothing to LoginRequest and only gives that shape its own type.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class AvailableProductListRequest extends LoginRequest {

}
