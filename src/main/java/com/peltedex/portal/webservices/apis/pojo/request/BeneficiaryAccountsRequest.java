/*
 * Wraps a BeneficiaryAccounts payload in a BaseRequest under the requestData property, next to the
 * inherited fields; the payload is null until setRequestData runs.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.BeneficiaryAccounts;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class BeneficiaryAccountsRequest extends BaseRequest {
	private BeneficiaryAccounts requestData;

	public BeneficiaryAccounts getRequestData() {
		return requestData;
	}

	public void setRequestData(BeneficiaryAccounts requestData) {
		this.requestData = requestData;
	}
}
