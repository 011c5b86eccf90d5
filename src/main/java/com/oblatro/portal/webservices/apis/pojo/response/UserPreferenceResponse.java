/*
 * Returns a user's language, timezone, currency code and two display flags as text, added to
 * ResultData. They can be set all at once through the five-argument constructor or one at a time
 * through the setters; the no-arg constructor leaves them null.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class UserPreferenceResponse extends ResultData {

	private String language;
	private String timezone;
	private String curcode;
	
	private String showlandingpage;
	private String showhorizontalmenu;
	
	
	public UserPreferenceResponse() {
		super();
	}
	
	/**
	 * Arguments come in the order language, timezone, curcode, showlandingpage,
	 * showhorizontalmenu. All five are Strings, so a call that swaps two of them still compiles.
	 */
	public UserPreferenceResponse(String language, String timezone,
			String curcode,  String showlandingpage,
			String showhorizontalmenu) {
		super();
		this.language = language;
		this.timezone = timezone;
		this.curcode = curcode;
		
		this.showlandingpage = showlandingpage;
		this.showhorizontalmenu = showhorizontalmenu;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public String getCurcode() {
		return curcode;
	}
	public void setCurcode(String curcode) {
		this.curcode = curcode;
	}
	public String getShowlandingpage() {
		return showlandingpage;
	}
	public void setShowlandingpage(String showlandingpage) {
		this.showlandingpage = showlandingpage;
	}
	public String getShowhorizontalmenu() {
		return showhorizontalmenu;
	}
	public void setShowhorizontalmenu(String showhorizontalmenu) {
		this.showhorizontalmenu = showhorizontalmenu;
	}
	
	/**
	 * Prints only the five fields declared in this class.
	 */
	@Override
	public String toString() {
		return "UserPreferenceResponse [language=" + language + ", timezone="
				+ timezone + ", curcode=" + curcode
				+ ", showlandingpage=" + showlandingpage
				+ ", showhorizontalmenu=" + showhorizontalmenu + "]";
	}

}
