/*
 * Adds an IncoTermDetails payload to the ResultData response base. The constructor fills it with
 * an empty instance, so the nested bank list exists from the start unless a setter replaces it.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class IncoTermResponseData extends ResultData {

	private IncoTermDetails incoTermDetails;

	public IncoTermResponseData() {
		incoTermDetails = new IncoTermDetails();
	}

	public IncoTermDetails getIncoTermDetails() {
		return incoTermDetails;
	}

	public void setIncoTermDetails(IncoTermDetails incoTermDetails) {
		this.incoTermDetails = incoTermDetails;
	}
}
