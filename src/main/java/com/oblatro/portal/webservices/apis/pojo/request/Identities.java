package com.oblatro.portal.webservices.apis.pojo.request;

import java.util.List;

/**
 * One effective identity of the embed token call: the user name, the row level security data and
 * the reports, roles and datasets it applies to.
 */
public class Identities {

	private String username;

	private String customData;

	private List<String> reports;

	private List<String> roles;

	private List<String> datasets;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public List<String> getReports() {
		return reports;
	}

	public void setReports(List<String> reports) {
		this.reports = reports;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public List<String> getDatasets() {
		return datasets;
	}

	public void setDatasets(List<String> datasets) {
		this.datasets = datasets;
	}
}
