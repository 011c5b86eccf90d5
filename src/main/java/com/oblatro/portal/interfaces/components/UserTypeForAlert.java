package com.oblatro.portal.interfaces.components;

/**
 * A recipient of an email alert: its address, its language and the kind of user it is
 * (INPUT_USER, CONTROL_USER, RELEASE_USER, BO_INPUT_USER, ...).
 * AlertUtils groups the addresses of the recipients by language.
 */
public class UserTypeForAlert {

	private String language;

	private String mail;

	private String userType;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
