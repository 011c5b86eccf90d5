package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Language of the login page: its code and its name.
 */
public class MobileResourceLanguage extends RestAPIResponseObjectData {

	private String id;

	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
