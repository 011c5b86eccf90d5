/*
 * Result payload listing BeneficiaryAccountsData entries on top of ResultData.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.BeneficiaryAccountsData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class BeneficiaryAccountsResponse extends ResultData {

	/**
	 * Starts as an empty LinkedList, so a fresh response reports no accounts rather than null.
	 */
	private List<BeneficiaryAccountsData> beneficiaryAccounts = new LinkedList<>();

	public List<BeneficiaryAccountsData> getBeneficiaryAccounts() {
		return beneficiaryAccounts;
	}

	/**
	 * Replaces the list reference outright, so passing null discards the empty default.
	 */
	public void setBeneficiaryAccounts(List<BeneficiaryAccountsData> beneficiaryAccounts) {
		this.beneficiaryAccounts = beneficiaryAccounts;
	}

}
