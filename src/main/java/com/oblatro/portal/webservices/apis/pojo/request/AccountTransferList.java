/*
 * Payload with four required strings (option, drCr, productTypes and entity) and two optional
 * ones, added to RestAPIRequestObjectData.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class AccountTransferList extends RestAPIRequestObjectData {
	
	@NotEmpty
	@NotNull
	private String option;

	@NotEmpty
	@NotNull
	private String drCr;
	
	@NotEmpty
	@NotNull
	private String productTypes;
	
	@NotEmpty
	@NotNull
	private String entity;
	
	/**
	 * This field and currencyType have no constraints, so they may be null or empty.
	 */
	private String excludedValue;
	
	private String currencyType;
	
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getDrCr() {
		return drCr;
	}
	public void setDrCr(String drCr) {
		this.drCr = drCr;
	}
	public String getProductTypes() {
		return productTypes;
	}
	public void setProductTypes(String productTypes) {
		this.productTypes = productTypes;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	public String getCurrencyType() {
		return currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	public String getExcludedValue() {
		return excludedValue;
	}
	public void setExcludedValue(String excludedValue) {
		this.excludedValue = excludedValue;
	}

}
