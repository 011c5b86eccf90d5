package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

/**
 * @description PartyDetails is POJo for Party Details Response
 */
public class PartyDetails extends RestAPIResponseObjectData{
	
	/*
	 * Abbrevation Name of the Party
	 */
	@JsonProperty(value = "abbvName")
	@JsonAlias("abbv_name")
	public String abbv_name;
	
	/*
	 * Legal Name of the Party
	 */
	@JsonProperty(value = "name")
	@JsonAlias("name")
	public String name;
	
	/*
	 * Address to the Party
	 */
	@JsonProperty(value = "addressLine1")
	@JsonAlias("address_line_1")
	public String address_line_1;
	
	/*
	 * addressLine Two, Street Name to the Party
	 */
	@JsonProperty(value = "addressLine2")
	@JsonAlias("address_line_2")
	public String address_line_2;
	
	/*
	 * the city in which the Party lives
	 */
	@JsonProperty(value = "dom")
	@JsonAlias("dom")
	public String dom;
	
	/*
	 * State, Province where the Party lives 
	 */
	@JsonProperty(value = "addressLine4")
	@JsonAlias("address_line_4")
	public String address_line_4;
	
	/*
	 * Country where the Party lives
	 */
	@JsonProperty(value = "country")
	@JsonAlias("country")
	public String country;
	
	/*
	 * Bank Entity Identifier Code, Tax id number, duns number
	 */
	@JsonProperty(value = "beiCode")
	@JsonAlias("bei_code")
	public String bei_code;

	/*
	 * Mobileno number or email id
	 */
	@JsonProperty(value = "reference")
	@JsonAlias("reference")
	public String reference;
		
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
	 * String Role Code of the Party
	 */
	@JsonProperty(value = "typeCode")
	@JsonAlias("type_code")
	private String type_code;
	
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

	/**
	 * The fields from abbv_name through reference are public, so code can read or write them
	 * without these accessors. Only the fields from ref_id onward go through accessors alone.
	 */
	public String getAbbv_name() {
		return abbv_name;
	}

	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
	}

	/**
	 * name, dom, country and reference use the same key for JsonProperty and JsonAlias. They have
	 * no separate snake_case input form.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress_line_1() {
		return address_line_1;
	}

	public void setAddress_line_1(String address_line_1) {
		this.address_line_1 = address_line_1;
	}

	public String getAddress_line_2() {
		return address_line_2;
	}

	public void setAddress_line_2(String address_line_2) {
		this.address_line_2 = address_line_2;
	}

	public String getDom() {
		return dom;
	}

	public void setDom(String dom) {
		this.dom = dom;
	}

	public String getAddress_line_4() {
		return address_line_4;
	}

	public void setAddress_line_4(String address_line_4) {
		this.address_line_4 = address_line_4;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Unlike the other accessors, these are named after the camelCase key rather than the field.
	 * The JSON key stays beiCode through the field annotation.
	 */
	public String getBeiCode() {
		return bei_code;
	}

	public void setBeiCode(String bei_code) {
		this.bei_code = bei_code;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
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
	
	/**
	 * The output key is typeCode, and input accepts typeCode or type_code.
	 */
	public String getType_code() {
		return type_code;
	}

	/**
	 * Named setRole_code, not setType_code, yet it writes type_code. The matching getter keeps the
	 * getType_code name, so callers must use the two different names.
	 */
	public void setRole_code(String type_code) {
		this.type_code = type_code;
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
}
