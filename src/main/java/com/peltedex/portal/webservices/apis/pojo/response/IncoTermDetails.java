/*
 * Wraps the per-bank IncoTermBanks groups in one list, which Jackson reads from incoTermBanks or
 * inco_term_banks and writes as incoTermBanks.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

public class IncoTermDetails{
	
	@JsonProperty("incoTermBanks")
	@JsonAlias({ "inco_term_banks" })
	private List<IncoTermBanks> inco_term_banks;

	public IncoTermDetails() {
		// Starts empty so that callers can append banks without checking for null first.
		this.inco_term_banks = new LinkedList<>();
	}
	
	public List<IncoTermBanks> getInco_term_banks() {
		return inco_term_banks;
	}

	public void setInco_term_banks(List<IncoTermBanks> inco_term_banks) {
		this.inco_term_banks = inco_term_banks;
	}

}
