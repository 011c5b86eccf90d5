package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.List;

/**
 * The charges of a transaction. A single charge element is read as a list of one.
 */
public class Charges {

	@JsonFormat(with=JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private List<Charge> charge;

	public List<Charge> getCharge() {
		return charge;
	}

	public void setCharge(List<Charge> charge) {
		this.charge = charge;
	}
}
