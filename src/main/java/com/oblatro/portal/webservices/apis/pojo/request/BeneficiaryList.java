package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class BeneficiaryList extends RestAPIRequestObjectData{

	@NotEmpty
    @NotNull
    private String option;
	
	@NotEmpty
    @NotNull
	private String entityName;
	
	@NotEmpty
    @NotNull
	private String   productCode;
			
	@NotEmpty
    @NotNull
	private String bankAbbvName;
	
	/**
	 * @return the option
	 */
	public String getOption() {
		return option;
	}

	/**
	 * @param option the option to set
	 */
	public void setOption(String option) {
		this.option = option;
	}

	/**
	 * @return the bankAbbvName
	 */
	public String getBankAbbvName() {
		return bankAbbvName;
	}

	/**
	 * @param bankAbbvName the bankAbbvName to set
	 */
	public void setBankAbbvName(String bankAbbvName) {
		this.bankAbbvName = bankAbbvName;
	}

	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @param productCode the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
		
	/**
	 * @return the entityName
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * @param entityName the entityName to set
	 */
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
		
}
