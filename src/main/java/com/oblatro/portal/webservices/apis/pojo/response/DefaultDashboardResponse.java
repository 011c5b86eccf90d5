/*
 * Carries a user's dashboard list, dashboard details and an optional message as one response, with
 * plain getters and setters and a toString that prints all three fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

public class DefaultDashboardResponse {

	private List<GtpUserDashboard> gtpuserDashboard;
	
	/**
	 * Left out of the JSON when null, so a reply without a message has no message key.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String message;
	
	private GtpDashboardDetails gtpDashbaordDetails;

	public List<GtpUserDashboard> getGtpuserDashboard() {
		return gtpuserDashboard;
	}

	public void setGtpuserDashboard(List<GtpUserDashboard> gtpuserDashboard) {
		this.gtpuserDashboard = gtpuserDashboard;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public GtpDashboardDetails getGtpDashbaordDetails() {
		return gtpDashbaordDetails;
	}

	public void setGtpDashbaordDetails(GtpDashboardDetails gtpDashbaordDetails) {
		this.gtpDashbaordDetails = gtpDashbaordDetails;
	}

	@Override
	public String toString() {
		return new StringBuilder("DefaultDashboardResponse [gtpuserDashboard=").append(gtpuserDashboard)
				.append(", message=").append(message).append(", gtpDashbaordDetails=").append(gtpDashbaordDetails)
				.append("]").toString();
	}
	
	
}
