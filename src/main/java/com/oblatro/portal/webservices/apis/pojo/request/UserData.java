package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * The userData block of a REST API request: who is calling and in which language. Every value is
 * a String and stays null when the client leaves it out.
 */
public class UserData {

	private String username;

	private String company;

	private String userSelectedLanguage;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getUserSelectedLanguage() {
		return userSelectedLanguage;
	}

	public void setUserSelectedLanguage(String userSelectedLanguage) {
		this.userSelectedLanguage = userSelectedLanguage;
	}
}
