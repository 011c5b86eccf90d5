/*
 * Holds the same mode and tandcflag strings as LoginTermsAndConditions, but extends nothing, so it
 * carries no inherited request state.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class LoginTermsAndConditionsVO {

	
	private String mode;
	public String getMode() {return mode;}
	public void setMode(String mode) {this.mode = mode;}

	private String tandcflag;
	public String getTandcflag() {return tandcflag;}
	public void setTandcflag(String tandcflag) {this.tandcflag = tandcflag;}
	
	
}
