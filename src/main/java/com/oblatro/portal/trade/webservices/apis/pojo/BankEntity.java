package com.oblatro.portal.trade.webservices.apis.pojo;

import java.util.List;

/**
 * A bank entity of the back office reference with the facilities it holds.
 */
public class BankEntity {

	private String name;

	private List<Facility> facility;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Facility> getFacility() {
		return facility;
	}

	public void setFacility(List<Facility> facility) {
		this.facility = facility;
	}
}
