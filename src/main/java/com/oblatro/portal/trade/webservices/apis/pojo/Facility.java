package com.oblatro.portal.trade.webservices.apis.pojo;

/**
 * A facility of a bank entity: its reference and id, as text.
 */
public class Facility {

	private String reference;

	private String id;

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
