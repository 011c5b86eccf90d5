package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * Calendar events request: paging userData plus the date, the mode (day, week or month) and the
 * dashboard type the events are filtered on.
 */
public class CalendarEventRequest {

	@Valid
	private Pagination userData;

	private String date;

	private String mode;

	private String dashboardType;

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

	public String getDashboardType() {
		return dashboardType;
	}

	public void setDashboardType(String dashboardType) {
		this.dashboardType = dashboardType;
	}
}
