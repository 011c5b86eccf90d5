/*
 * Wraps the list of date elements for one facility, and is itself an element of the facility
 * detail's date list.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FacilityDateDetail {
	/**
	 * A lone JSON object is read as a one-element list. The snake_case name is accepted on input
	 * only. With no initializer, this stays null when absent.
	 */
	@JsonProperty("facilityDateElement")
    @JsonAlias("facility_date_element")
	@JsonFormat(with=JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private List<FacilityDateElement> facility_date_element;

	/**
	 * @return the facility_date_element
	 */
	public List<FacilityDateElement> getFacility_date_element() {
		return facility_date_element;
	}

	/**
	 * @param resultDate the facility_date_element to set
	 */
	public void setFacility_date_element(List<FacilityDateElement> resultDate) {
		this.facility_date_element = resultDate;
	}
}
