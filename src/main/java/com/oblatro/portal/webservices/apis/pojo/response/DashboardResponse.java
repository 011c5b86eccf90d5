package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Outcome of a dashboard create or update: the dashboard id and name, the success message
 * ("success" when saved) and the message shown to the user.
 */
public class DashboardResponse {

	private String dashboardId;

	private String dashboardName;

	private String successMessage;

	private String message;

	public String getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(String dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
