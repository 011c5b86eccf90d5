/*
 * Adds nothing to BaseRequest and only gives that shape its own type.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class DefaultRequest extends BaseRequest{
}
