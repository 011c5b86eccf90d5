/*
 * Pairs BaseRequest with a Logout payload in requestData. No validation is declared on the
 * payload.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class LogoutRequest extends BaseRequest {
	private Logout requestData;
	public Logout getRequestData() {return requestData;}
	public void setRequestData(Logout requestData) {this.requestData = requestData;}
}
