package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One language the user can choose: its code and its name in the user's language.
 */
public class AvailableLanguages extends RestAPIResponseObjectData {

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
