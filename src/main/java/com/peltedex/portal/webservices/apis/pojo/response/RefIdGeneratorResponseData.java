/*
 * Extends ResultData with one reference id string, which stays null until setRefId is called.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class RefIdGeneratorResponseData extends ResultData {
	private String refId = null;

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

}
