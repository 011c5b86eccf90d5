/*
 * Carries a UserBanks object as its requestData payload on top of BaseRequest; it stays null until
 * set.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class UserBanksRequest extends BaseRequest {
	private UserBanks requestData;

	public UserBanks getRequestData() {
		return requestData;
	}

	public void setRequestData(UserBanks requestData) {
		this.requestData = requestData;
	}
}
