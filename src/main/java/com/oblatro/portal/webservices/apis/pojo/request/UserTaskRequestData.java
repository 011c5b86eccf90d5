package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * User task list request: paging userData plus the date and the mode (day, week or month).
 */
public class UserTaskRequestData {

	@Valid
	private Pagination userData;

	private String date;

	private String mode;

	public Pagination getUserData() {
		return userData;
	}

	public void setUserData(Pagination userData) {
		this.userData = userData;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
