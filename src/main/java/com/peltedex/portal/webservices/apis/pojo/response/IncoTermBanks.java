/*
 * Holds one bank's group of IncoTermValues entries as a response data item, so that incoterm
 * values can be grouped per bank. Jackson reads the list from either incoTermValues or
 * inco_term_values and writes it as incoTermValues. The bank field uses its default property name,
 * and the list starts empty so that entries can be added straight away.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

import java.util.LinkedList;
import java.util.List;

public class IncoTermBanks extends RestAPIResponseObjectData {

	@JsonProperty("incoTermValues")
	@JsonAlias({ "inco_term_values" })
	private List<IncoTermValues> inco_term_values;

	private String bank;

	public IncoTermBanks() {
		this.inco_term_values = new LinkedList<>();
	}

	public List<IncoTermValues> getInco_term_values() {
		return inco_term_values;
	}

	public void setInco_term_values(List<IncoTermValues> inco_term_values) {
		this.inco_term_values = inco_term_values;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	@Override
	public String toString() {
		return "ClassPojo [inco_term_values = " + inco_term_values + ", bank = " + bank + "]";
	}
}
