/*
 * Payload with a single required featureid. @NotBlank rejects it when it is null, empty or only
 * whitespace.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class BillPayment extends RestAPIRequestObjectData{
	
	@NotEmpty
	@NotBlank
	private String featureid;

	public String getFeatureid() {
		return featureid;
	}

	public void setFeatureid(String featureid) {
		this.featureid = featureid;
	}

}
