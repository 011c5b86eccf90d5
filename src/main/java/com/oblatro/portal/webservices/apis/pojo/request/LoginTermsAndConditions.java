/*
 * Payload holding two strings, mode and tandcflag, on top of RestAPIRequestObjectData. Neither has
 * a constraint, so null or empty values pass through unchanged.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class LoginTermsAndConditions extends RestAPIRequestObjectData {

	private String mode;
	public String getMode() {return mode;}
	public void setMode(String mode) {this.mode = mode;}

	private String tandcflag;
	public String getTandcflag() {return tandcflag;}
	public void setTandcflag(String tandcflag) {this.tandcflag = tandcflag;}
	
	
}
