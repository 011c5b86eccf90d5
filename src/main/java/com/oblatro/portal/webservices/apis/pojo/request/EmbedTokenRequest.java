/*
 * The four fields make up the whole body. Under Gson's default naming the field names, not the
 * getter names, become the JSON keys, so renaming a field changes the key that is sent.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import java.util.List;

/**
 * Body of the embed token call to the report service, serialised with Gson.
 */
public class EmbedTokenRequest {

	private String accessLevel;

	private String groupId;

	/**
	 * This is a list of strings, serialised as a JSON array. With Gson's default settings, a null
	 * list is left out of the output.
	 */
	private List<String> reportId;

	private List<Identities> identities;

	public String getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(String accessLevel) {
		this.accessLevel = accessLevel;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<String> getReportId() {
		return reportId;
	}

	public void setReportId(List<String> reportId) {
		this.reportId = reportId;
	}

	public List<Identities> getIdentities() {
		return identities;
	}

	public void setIdentities(List<Identities> identities) {
		this.identities = identities;
	}
}
