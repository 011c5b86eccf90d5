/*
 * Holds the issuing bank's details nested inside FundtransferInitiateMT103FtTnxRecord, every value
 * a String kept as set with no parsing or validation.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Declares no constructor or equality of its own, so all 19 fields start as null and any
 * comparison behaviour comes from RestAPIResponseObjectData.
 */
public class FundtransferInitiateMT103IssuingBank extends RestAPIResponseObjectData {

	private String brch_code;
	private String company_id;
	/**
	 * iso_code and country are held apart and never checked against each other.
	 */
	private String iso_code;
	private String phone;
	private String abbv_name;
	private String fax;
	private String web_address;
	private String dom;
	private String role_code;
	private String telex;
	private String reference;
	private String country;
	/**
	 * tnx_id, ref_id, company_id and brch_code share names with fields of the enclosing record,
	 * but nothing copies or compares them, so the two sets of values can differ.
	 */
	private String tnx_id;
	private String address_line_1;
	private String email;
	private String address_line_2;
	private String name;
	private String contact_name;
	private String ref_id;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAbbv_name() {
		return abbv_name;
	}

	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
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

	/**
	 * The two address lines are separate fields and no combined address is built, so a caller
	 * showing a full address must join them and skip whichever is null.
	 */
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

	/**
	 * Like every setter here it stores the value unchecked, and null clears the field.
	 */
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

}
