/*
 * Carries one limit and facility record of a REST response as plain strings, on top of whatever
 * RestAPIResponseObjectData holds. Jackson writes each field under its camelCase @JsonProperty
 * name and, when reading, also accepts the snake_case @JsonAlias, so both payload styles fill the
 * same field. Every getter and setter only returns or assigns its field, with no checks or
 * conversion.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

/**
 * @description LimitProduct is POJo for LimitProduct Response
 */
public class LimitProduct extends RestAPIResponseObjectData{
	
	/*
	 * The Reference ID of API record
	 */
	@JsonProperty(value = "refId")
	@JsonAlias("ref_id")
	private String ref_id;
	
	/*
	 * The Transaction ID of API record
	 */
	@JsonProperty(value = "tnxId")
	@JsonAlias("tnx_id")
	private String tnx_id;
	
	/*
	 * The Company owning the record.
	 */
	@JsonProperty(value = "companyId")
	@JsonAlias("company_id")
	private String company_id;
	
	/*
	 * The Branch Id to which the record belongs.
	 */
	@JsonProperty(value = "brchCode")
	@JsonAlias("brch_code")
	private String brch_code;
	
	/*
	 * Unique identifier for a Limits  
	 */
	@JsonProperty(value = "limitId")
	@JsonAlias("limit_id")
	private String limit_id;
	

	/*
	 * Unique identifier for a Facility
	 */
	@JsonProperty(value = "facilityId")
	@JsonAlias("facility_id")
	private String facility_id;
	
	/*
	 * Reference for finding the Facility
	 */
	@JsonProperty(value = "facilityReference")
	@JsonAlias("facility_reference")
	private String facility_reference;
	
	/*
	 * Reference for finding the Limit
	 */
	@JsonProperty(value = "limitReference")
	@JsonAlias("limit_reference")
	private String limit_reference;
	
	/**
	 * The JSON name is bookingCurCode rather than a form of cur_code. Input may use either
	 * bookingCurCode or cur_code, but output uses only bookingCurCode, so clients reading this
	 * object must look for bookingCurCode.
	 */
	@JsonProperty(value = "bookingCurCode")
	@JsonAlias("cur_code")
	private String cur_code;
	
	/*
	 * Booking amount for the Facility Product
	 */
	@JsonProperty(value = "bookingAmount")
	@JsonAlias("booking_amt")
	private String booking_amt;
	
	/*
	 * Outstanding amount for the Facility
	 */
	@JsonProperty(value = "facilityOutstandingAmount")
	@JsonAlias("facility_outstanding_amount")
	private String facility_outstanding_amount;
	
	/**
	 * Amounts stay unparsed strings, so no rounding, scaling or number check happens here. A
	 * payload that omits the field or sends null leaves it null, and callers must parse it
	 * themselves.
	 */
	public String getFacility_outstanding_amount() {
		return facility_outstanding_amount;
	}
	
	public void setFacility_outstanding_amount(String facility_outstanding_amount) {
		this.facility_outstanding_amount = facility_outstanding_amount;
	}

	public String getRef_id() {
		return ref_id;
	}
	
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	
	public String getTnx_id() {
		return tnx_id;
	}
	
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	
	public String getCompany_id() {
		return company_id;
	}
	
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	
	public String getBrch_code() {
		return brch_code;
	}
	
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	
	public String getLimit_id() {
		return limit_id;
	}
	
	public void setLimit_id(String limit_id) {
		this.limit_id = limit_id;
	}
	
	public String getFacility_id() {
		return facility_id;
	}
	
	public void setFacility_id(String facility_id) {
		this.facility_id = facility_id;
	}
	
	public String getFacility_reference() {
		return facility_reference;
	}
	
	public void setFacility_reference(String facility_reference) {
		this.facility_reference = facility_reference;
	}
	
	public String getLimit_reference() {
		return limit_reference;
	}
	
	public void setLimit_reference(String limit_reference) {
		this.limit_reference = limit_reference;
	}

	/**
	 * The accessor name follows the Java field, not the bookingCurCode JSON name set on the field.
	 */
	public String getCur_code() {
		return cur_code;
	}
	
	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}
	
	public String getBooking_amt() {
		return booking_amt;
	}
	
	/**
	 * Stores the value as given, so an empty or non-numeric amount is kept unchanged.
	 */
	public void setBooking_amt(String booking_amt) {
		this.booking_amt = booking_amt;
	}


}
