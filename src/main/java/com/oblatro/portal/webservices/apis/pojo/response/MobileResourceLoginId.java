package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One entry of the loginid list. Each entry carries one of the two values: the company
 * abbreviation or the user name.
 */
public class MobileResourceLoginId extends RestAPIResponseObjectData {

	private String company;

	private String username;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
