/*
 * Holds the request data for an accounts list call. Option, entity and product code must be
 * non-null and non-empty; the other fields are optional. Account number and currency code are
 * written to JSON as accountNo and curCode but are also read from their snake_case spellings.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class AccountsList extends RestAPIRequestObjectData {
	
	@NotEmpty
	@NotNull
	private String option;

	@NotEmpty
	@NotNull
	private String entity;

	@NotEmpty
	@NotNull
	private String productCode;
	
	private String subProductCode;

	/**
	 * On input both accountNo and account_no bind here; on output the name is accountNo.
	 */
	@JsonProperty("accountNo")
	@JsonAlias("account_no")
	private String account_no;
	
	@JsonProperty("curCode")
	@JsonAlias("cur_code")
	private String cur_code;
	
	private String description;
	
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getAccount_no() {
		return account_no;
	}

	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}

	public String getCur_code() {
		return cur_code;
	}
	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getDescription() {
		return description;
	}
	public String getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
