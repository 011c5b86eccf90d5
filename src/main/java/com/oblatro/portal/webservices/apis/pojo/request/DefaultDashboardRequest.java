/*
 * Holds a dashboard name, a category and two numeric ids for a default dashboard call.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class DefaultDashboardRequest {

	@Valid
	private String dashboardName;
	@Valid
	private String dashboardCategory;
	/**
	 * Both ids are primitive ints, so they are 0 when absent from the input and can never be null.
	 */
	@Valid
	private int userDashboardId;
	@Valid
	private int dashboardId;

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public String getDashboardCategory() {
		return dashboardCategory;
	}

	public void setDashboardCategory(String dashboardCategory) {
		this.dashboardCategory = dashboardCategory;
	}

	public int getUserDashboardId() {
		return userDashboardId;
	}

	public void setUserDashboardId(int userDashboardId) {
		this.userDashboardId = userDashboardId;
	}	

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

}
