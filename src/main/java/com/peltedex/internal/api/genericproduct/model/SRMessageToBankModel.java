/*
 * Adds an advising bank abbreviation and name to GenericModel; both are plain strings with no
 * validation constraints.
 */
package com.peltedex.internal.api.genericproduct.model;

public class SRMessageToBankModel extends GenericModel implements GenericMarkerModel {
	
	private String advising_bank_abbv_name;
	private String advising_bank_name;

	public String getAdvising_bank_abbv_name() {
		return advising_bank_abbv_name;
	}

	public void setAdvising_bank_abbv_name(String advising_bank_abbv_name) {
		this.advising_bank_abbv_name = advising_bank_abbv_name;
	}

	public String getAdvising_bank_name() {
		return advising_bank_name;
	}

	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}
}
