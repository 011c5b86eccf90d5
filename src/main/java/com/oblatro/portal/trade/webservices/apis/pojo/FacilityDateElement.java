package com.oblatro.portal.trade.webservices.apis.pojo;

/**
 * A date of a facility: the date and the facility it applies to, as text.
 */
public class FacilityDateElement {

	private String date;

	private String facility;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}
}
