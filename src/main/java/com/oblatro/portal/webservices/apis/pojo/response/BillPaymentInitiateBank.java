/*
 * Holds the details of one bank in a bill payment initiation response. All fields are Strings
 * except entity, which is an array of BillPaymentInitiateEntity. Each field is mapped through its
 * get/set pair with no conversion or checks.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BillPaymentInitiateBank extends RestAPIResponseObjectData {
	/**
	 * Keys without JsonProperty take their name from the accessors, so getBrch_code and
	 * setBrch_code bind the JSON key brch_code; renaming them renames the key.
	 */
	private String brch_code;

	private String company_id;

	private String iso_code;

	private String abbv_name;

	private String phone;

	private String fax;

	private String web_address;

	private String dom;

	private String role_code;

	private String telex;

	/**
	 * This entity is an array of entity objects (a bank of one entity sends the object alone), while
	 * the payee record's entity is a single String.
	 */
	@JsonProperty("entity")
	@JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private BillPaymentInitiateEntity[] entity;

	/**
	 * Kept as text like every other scalar here; a caller testing this value must compare strings,
	 * since no boolean parsing happens.
	 */
	private String mt798_enabled;

	private String reference;

	private String country;

	/**
	 * tnx_id, ref_id and reference are three separate keys mapped to three fields, and none is
	 * derived from another.
	 */
	private String tnx_id;

	/**
	 * The currency code is stored as sent, with no check on its length or case.
	 */
	private String bank_base_cur_code;

	private String address_line_1;

	private String email;

	private String address_line_2;

	private String name;

	private String contact_name;

	private String ref_id;

	private String lead_bank_access;

	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getIso_code() {
		return iso_code;
	}

	public void setIso_code(String iso_code) {
		this.iso_code = iso_code;
	}

	public String getAbbv_name() {
		return abbv_name;
	}

	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getWeb_address() {
		return web_address;
	}

	public void setWeb_address(String web_address) {
		this.web_address = web_address;
	}

	public String getDom() {
		return dom;
	}

	public void setDom(String dom) {
		this.dom = dom;
	}

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public String getTelex() {
		return telex;
	}

	public void setTelex(String telex) {
		this.telex = telex;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements are seen by this
	 * object; it is null when the key is missing.
	 */
	public BillPaymentInitiateEntity[] getEntity() {
		return entity;
	}

	/**
	 * Stores the given array reference, so later changes the caller makes to that array show here
	 * too.
	 */
	public void setEntity(BillPaymentInitiateEntity[] entity) {
		this.entity = entity;
	}

	public String getMt798_enabled() {
		return mt798_enabled;
	}

	public void setMt798_enabled(String mt798_enabled) {
		this.mt798_enabled = mt798_enabled;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getBank_base_cur_code() {
		return bank_base_cur_code;
	}

	public void setBank_base_cur_code(String bank_base_cur_code) {
		this.bank_base_cur_code = bank_base_cur_code;
	}

	public String getAddress_line_1() {
		return address_line_1;
	}

	public void setAddress_line_1(String address_line_1) {
		this.address_line_1 = address_line_1;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress_line_2() {
		return address_line_2;
	}

	public void setAddress_line_2(String address_line_2) {
		this.address_line_2 = address_line_2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	/**
	 * Like every other field, lead_bank_access stays null if the response leaves it out.
	 */
	public String getLead_bank_access() {
		return lead_bank_access;
	}

	public void setLead_bank_access(String lead_bank_access) {
		this.lead_bank_access = lead_bank_access;
	}

}
