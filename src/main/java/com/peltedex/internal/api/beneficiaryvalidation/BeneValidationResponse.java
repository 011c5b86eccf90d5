/*
 * Carries the yes/no results of the beneficiary checks back to the caller as JSON. Each flag stays
 * null unless its check ran, and null flags are left out of the output.
 */
package com.peltedex.internal.api.beneficiaryvalidation;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BeneValidationResponse {

	private Boolean isBeneNameExists;
	private Boolean isBeneAccountNoExists;
	private Boolean isIBANValid;

	public Boolean getIsIBANValid() {
		return isIBANValid;
	}

	public void setIsIBANValid(Boolean isIBANValid) {
		this.isIBANValid = isIBANValid;
	}

	public Boolean getIsBeneNameExists() {
		return isBeneNameExists;
	}

	public void setIsBeneNameExists(Boolean isBeneNameExists) {
		this.isBeneNameExists = isBeneNameExists;
	}

	public Boolean getIsBeneAccountNoExists() {
		return isBeneAccountNoExists;
	}

	public void setIsBeneAccountNoExists(Boolean isBeneAccountNoExists) {
		this.isBeneAccountNoExists = isBeneAccountNoExists;
	}
	
	

}
