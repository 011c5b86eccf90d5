package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @description License is POJo for License Response
 */

public class License {
	

	/* Unique identifier for a License
	*/
	@JsonProperty(value = "lsRefId")
	@JsonAlias("ls_ref_id")
	private String ls_ref_id;
	
	/* Unique identifier for Belongs To Business Organisation to which the license belongs to
	*/
	@JsonProperty(value = "boRefId")
	@JsonAlias("bo_ref_id")
	private String bo_ref_id;
	
	/**
	 * Written to JSON as lsNumber. On input either lsNumber or ls_number is accepted, because
	 * JsonAlias applies only when reading. Every annotated field in this class follows the same
	 * camelCase-out, either-form-in rule.
	 */
	@JsonProperty(value = "lsNumber")
	@JsonAlias("ls_number")

	private String ls_number;
	
	/*
	 * Amount Allocated for the License 
	 */
	@JsonProperty(value = "lsAllocatedAmt")
	@JsonAlias("ls_allocated_amt")
	private String ls_allocated_amt;
	
	/*
	 * Total amount for the license
	 */
	@JsonProperty(value = "lsAmt")
	@JsonAlias("ls_amt")
	private String ls_amt;
	
	/**
	 * Has its own JSON keys, separate from converted_os_amt below. This class never derives one
	 * value from the other.
	 */
	@JsonProperty(value = "lsOsAmt")
	@JsonAlias("ls_os_amt")
	private String ls_os_amt;
	
	/*
	 * Outstanding Amount
	 */
	@JsonProperty(value = "convertedOsAmt")
	@JsonAlias("converted_os_amt")
	private String converted_os_amt;

	/*
	 * Allows Overdrawals
	 */
	@JsonProperty(value = "allowOverdraw")
	@JsonAlias("allow_overdraw")
	private String allow_overdraw;
	
	/*
	 * The Branch Id to which the record belongs.
	 */
	@JsonProperty(value = "brchCode")
	@JsonAlias("brch_code")
	private String brch_code;
	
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
	
	/**
	 * Accessors keep the snake_case field names, so Java callers use names like getLs_ref_id while
	 * JSON carries the camelCase keys.
	 */
	public String getLs_ref_id() {
		return ls_ref_id;
	}


	public void setLs_ref_id(String ls_ref_id) {
		this.ls_ref_id = ls_ref_id;
	}


	public String getBo_ref_id() {
		return bo_ref_id;
	}
	
	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	
	public String getLs_number() {
		return ls_number;
	}


	public void setLs_number(String ls_number) {
		this.ls_number = ls_number;
	}
	
	/**
	 * Amounts are held as String, so nothing here parses, rounds or checks them. An empty or
	 * non-numeric value is stored and returned exactly as received.
	 */
	public String getLs_allocated_amt() {
		return ls_allocated_amt;
	}

	public void setLs_allocated_amt(String ls_allocated_amt) {
		this.ls_allocated_amt = ls_allocated_amt;
	}


	public String getLs_amt() {
		return ls_amt;
	}


	public void setLs_amt(String ls_amt) {
		this.ls_amt = ls_amt;
	}


	public String getLs_os_amt() {
		return ls_os_amt;
	}


	public void setLs_os_amt(String ls_os_amt) {
		this.ls_os_amt = ls_os_amt;
	}


	public String getConverted_os_amt() {
		return converted_os_amt;
	}


	public void setConverted_os_amt(String converted_os_amt) {
		this.converted_os_amt = converted_os_amt;
	}


	/**
	 * A String, not a boolean, so any text is kept as given.
	 */
	public String getAllow_overdraw() {
		return allow_overdraw;
	}


	public void setAllow_overdraw(String allow_overdraw) {
		this.allow_overdraw = allow_overdraw;
	}


	public String getBrch_code() {
		return brch_code;
	}


	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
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
	
}
