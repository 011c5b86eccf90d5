/*
 * Payload with three required strings, option, operation and bank. @NotBlank rejects null, "" and
 * values made only of whitespace, so "  " fails here even though it passes the @NotEmpty-only
 * fields elsewhere.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class BillPayeeList extends RestAPIRequestObjectData{
	
	@NotEmpty
	@NotBlank
	private String option;
	
	@NotEmpty
	@NotBlank
    private String operation;
	
	@NotEmpty
	@NotBlank
	private String bank;

    
    public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}


}
