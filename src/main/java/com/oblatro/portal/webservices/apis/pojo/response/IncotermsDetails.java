/*
 * Pairs a bank name with a list of LargeParamKey entries; both are held as passed in, without
 * copying or checks, and toString embeds the list's own string form.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

public class IncotermsDetails {
	private String				bankName;
	private List<LargeParamKey>	largeParamKeyList;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(final String bankName) {
		this.bankName = bankName;
	}

	public List<LargeParamKey> getLargeParamKeyList() {
		return largeParamKeyList;
	}

	public void setLargeParamKeyList(final List<LargeParamKey> largeParamKeyList) {
		this.largeParamKeyList = largeParamKeyList;
	}

	@Override
	public String toString() {
		return "IncotermsDetails [bankName=" + bankName + ", largeParamKeyList=" + largeParamKeyList + "]";
	}

}
