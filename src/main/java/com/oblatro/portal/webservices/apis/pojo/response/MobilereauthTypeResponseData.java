/*
 * Adds one String, reAuthType, to ResultData; it stays null until set.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class MobilereauthTypeResponseData extends ResultData {
	private String reAuthType;

	public String getReAuthType() {
		return reAuthType;
	}

	public void setReAuthType(String reAuthType) {
		this.reAuthType = reAuthType;
	}
}
