/*
 * Request body adding four optional string filters to the fields inherited from BaseRequest. Each
 * field is read and written only through its plain getter and setter, and any field left unset
 * stays null.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class BanksRequest extends BaseRequest {

	/**
	 * Free-form string; this class applies no check on which values are allowed.
	 */
	private String option;

	private String entityName;

	private String productCode;

	private String bankAbbvName;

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

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * @return bankAbbvName
	 */
	public String getBankAbbvName() {
		return bankAbbvName;
	}

	/**
	 * @param bankAbbvName
	 */
	public void setBankAbbvName(String bankAbbvName) {
		this.bankAbbvName = bankAbbvName;
	}

}
