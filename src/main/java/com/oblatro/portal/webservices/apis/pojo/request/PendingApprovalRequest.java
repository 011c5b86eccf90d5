/*
 * Wraps a Pagination object as userData, with @Valid cascading validation into it.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class PendingApprovalRequest {

	@Valid
	private Pagination userData;

	public Pagination getUserData() {
		return userData;
	}

	public void setUserData(Pagination userData) {
		this.userData = userData;
	}

}
