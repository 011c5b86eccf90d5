package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A plain holder with no base class. Each field is written under its camelCase name and read under
 * either that name or its snake_case alias.
 */
public class ProductLicenseLink{
	
	/**
	 * The Ls Ref Id.
	 */
	@JsonProperty(value="lsRefId")
	@JsonAlias(value="ls_ref_id")
	private String ls_ref_id;
	
	/**
	 * The Bo Ref Id.
	 */
	@JsonProperty(value="boRefId")
	@JsonAlias(value="bo_ref_id")
	private String bo_ref_id;
	
	/**
	 * The Ls Number
	 */
	@JsonProperty(value="lsNumber")
	@JsonAlias(value="ls_number")
	private String ls_number;
	
	/**
	 * The Ls Allocated Amount
	 */
	@JsonProperty(value="lsAllocatedAmt")
	@JsonAlias(value="ls_allocated_amt")
	private String ls_allocated_amt;
	
	/**
	 * The Ls Amount
	 */
	@JsonProperty(value="lsAmt")
	@JsonAlias(value="ls_amt")
	private String ls_amt;
	
	/**
	 * The Ls Os Amount
	 */
	@JsonProperty(value="lsOsAmt")
	@JsonAlias(value="ls_os_amt")
	private String ls_os_amt;
	
	/**
	 * The Converted Os Amount
	 */
	@JsonProperty(value="convertedOsAmt")
	@JsonAlias(value="converted_os_amt")
	private String converted_os_amt;
	
	/**
	 * The Allow Overdraw
	 */
	@JsonProperty(value="allowOverdraw")
	@JsonAlias(value="allow_overdraw")
	private String allow_overdraw;
	
	/**
	 * @return the ls_ref_id
	 */
	public String getLs_ref_id() {
		return ls_ref_id;
	}

	/**
	 * @param ls_ref_id the ls_ref_id to set
	 */
	public void setLs_ref_id(String ls_ref_id) {
		this.ls_ref_id = ls_ref_id;
	}

	/**
	 * @return the bo_ref_id
	 */
	public String getBo_ref_id() {
		return bo_ref_id;
	}

	/**
	 * @param bo_ref_id the bo_ref_id to set
	 */
	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	/**
	 * @return the ls_number
	 */
	public String getLs_number() {
		return ls_number;
	}

	/**
	 * @param ls_number the ls_number to set
	 */
	public void setLs_number(String ls_number) {
		this.ls_number = ls_number;
	}

	/**
	 * @return the ls_allocated_amt
	 */
	public String getLs_allocated_amt() {
		// Amounts are kept exactly as received. Nothing here parses them, so "1000" and "1,000.00"
		// both pass through unchanged, and no relation between allocated, total and outstanding
		// amounts is checked.
		return ls_allocated_amt;
	}

	/**
	 * @param ls_allocated_amt the ls_allocated_amt to set
	 */
	public void setLs_allocated_amt(String ls_allocated_amt) {
		this.ls_allocated_amt = ls_allocated_amt;
	}

	/**
	 * @return the ls_amt
	 */
	public String getLs_amt() {
		return ls_amt;
	}

	/**
	 * @param ls_amt the ls_amt to set
	 */
	public void setLs_amt(String ls_amt) {
		this.ls_amt = ls_amt;
	}

	/**
	 * @return the ls_os_amt
	 */
	public String getLs_os_amt() {
		return ls_os_amt;
	}

	/**
	 * @param ls_os_amt the ls_os_amt to set
	 */
	public void setLs_os_amt(String ls_os_amt) {
		this.ls_os_amt = ls_os_amt;
	}

	/**
	 * @return the converted_os_amt
	 */
	public String getConverted_os_amt() {
		return converted_os_amt;
	}

	/**
	 * @param converted_os_amt the converted_os_amt to set
	 */
	public void setConverted_os_amt(String converted_os_amt) {
		this.converted_os_amt = converted_os_amt;
	}

	/**
	 * @return the allow_overdraw
	 */
	public String getAllow_overdraw() {
		// This is a String rather than a boolean. Any text is accepted, and nothing here maps it
		// to true or false.
		return allow_overdraw;
	}

	/**
	 * @param allow_overdraw the allow_overdraw to set
	 */
	public void setAllow_overdraw(String allow_overdraw) {
		this.allow_overdraw = allow_overdraw;
	}
	
	

}
