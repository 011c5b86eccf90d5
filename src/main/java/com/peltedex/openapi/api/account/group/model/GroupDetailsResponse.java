package com.peltedex.openapi.api.account.group.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GroupDetailsResponse {

	/**
	 * groupCount is a String, so it travels as a quoted JSON value, and nothing here ties it to
	 * the size of groupDetails.
	 */
	@JsonProperty("groupCount")
	private String groupCount = null;

	@JsonProperty("groupDetails")
	private GroupDetails groupDetails = null;
	
	

	/**
	 * @return the groupCount
	 */
	public String getGroupCount() {
		return groupCount;
	}

	/**
	 * @param groupCount the groupCount to set
	 */
	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}

	/**
	 * @return the groupDetails
	 */
	public GroupDetails getGroupDetails() {
		return groupDetails;
	}

	/**
	 * @param groupDetails the groupDetails to set
	 */
	public void setGroupDetails(GroupDetails groupDetails) {
		this.groupDetails = groupDetails;
	}
	
	

}
