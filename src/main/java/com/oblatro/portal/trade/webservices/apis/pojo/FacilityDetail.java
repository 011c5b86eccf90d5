/*
 * Groups a facility's date details and reference details, each a list, along with a text flag for
 * whether facilities exist. The reference details lead on to back-office references and their bank
 * entities.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

public class FacilityDetail {

	/**
	 * Starts as an empty list, so callers get a non-null value when JSON omits the property; a
	 * single object is read as a one-element list.
	 */
	@JsonProperty("facilityDateDetails")
    @JsonAlias("facility_date_details")
	@JsonFormat(with=JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private List<FacilityDateDetail> facility_date_details = new LinkedList<FacilityDateDetail>();;

	@JsonProperty("facilityReferenceDetails")
    @JsonAlias("facility_reference_details")
	@JsonFormat(with=JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private List<FacilityReferenceDetail> facility_reference_details = new LinkedList<FacilityReferenceDetail>();;
	
	/**
	 * Has no annotation or default, so it stays null unless set.
	 */
	private String hasFacilities;

	public List<FacilityDateDetail> getFacility_date_details() {
		return facility_date_details;
	}

	/**
	 * Replaces the list outright, and null is stored as given.
	 */
	public void setFacility_date_details(
			List<FacilityDateDetail> facility_date_details) {
		this.facility_date_details = facility_date_details;
	}

	public List<FacilityReferenceDetail> getFacility_reference_details() {
		return facility_reference_details;
	}

	public void setFacility_reference_details(
			List<FacilityReferenceDetail> facility_reference_details) {
		this.facility_reference_details = facility_reference_details;
	}
	
	public String getHasFacilities() {
		return hasFacilities;
	}

	public void setHasFacilities(String hasFacilities) {
		this.hasFacilities = hasFacilities;
	}

}
