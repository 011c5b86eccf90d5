/*
 * Holds mobile resource settings as text values, arrays of language and login-id objects, and one
 * language object. It overrides ResultData's response accessors so the value lives in this class's
 * own field.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MobileResourceResponseData extends ResultData {

	/**
	 * Backs the overriding getResponse and setResponse, so on instances of this class those calls
	 * bypass any storage ResultData keeps for response.
	 */
	private String response;
	private String pb_min;
	private String desktop_redirect_url;
	/**
	 * languages and loginid stay null when never set, so callers must check for null before
	 * reading their length.
	 */
	private MobileResourceLanguages[] languages;
	/**
	 * The explicit name matches the field's own name, so it adds no renaming.
	 */
	@JsonProperty("username")
	private String username;
	/**
	 * pb_min and pb_max are text; nothing here compares them numerically.
	 */
	private String pb_max;
	private String pb_charset;
	private MobileResourceLanguage language;
	private MobileResourceLoginId[] loginid;
	private String mode;

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void setResponse(String response) {
		this.response = response;
	}

	public String getPb_min() {
		return pb_min;
	}

	public void setPb_min(String pb_min) {
		this.pb_min = pb_min;
	}

	public String getDesktop_redirect_url() {
		return desktop_redirect_url;
	}

	public void setDesktop_redirect_url(String desktop_redirect_url) {
		this.desktop_redirect_url = desktop_redirect_url;
	}

	public MobileResourceLanguages[] getLanguages() {
		return languages;
	}

	public void setLanguages(MobileResourceLanguages[] languages) {
		this.languages = languages;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPb_max() {
		return pb_max;
	}

	public void setPb_max(String pb_max) {
		this.pb_max = pb_max;
	}

	public String getPb_charset() {
		return pb_charset;
	}

	public void setPb_charset(String pb_charset) {
		this.pb_charset = pb_charset;
	}

	public MobileResourceLanguage getLanguage() {
		return language;
	}

	public void setLanguage(MobileResourceLanguage language) {
		this.language = language;
	}

	public MobileResourceLoginId[] getLoginid() {
		return loginid;
	}

	public void setLoginid(MobileResourceLoginId[] loginid) {
		this.loginid = loginid;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
