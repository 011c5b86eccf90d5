package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * Represents JSON Request form for User Account Balance info request made by user
 */
public class UserAccountBalanceInfoReqForm {

	@Valid
	private Pagination userData;

	/**
	 * @return the userData
	 */
	public Pagination getUserData() {
		return userData;
	}

	/**
	 * @param userData the userData to set
	 */
	public void setUserData(Pagination userData) {
		this.userData = userData;
	}

}
