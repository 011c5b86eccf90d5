package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One language offered on the login page: its code and its name.
 */
public class MobileResourceLanguages extends RestAPIResponseObjectData {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
