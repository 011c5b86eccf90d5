/*
 * The language value is stored exactly as sent, with no check. Any other keys go to the parent
 * class.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Language the user switches to.
 */
public class ChangeLanguage extends RestAPIRequestObjectData {

	private String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
