package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Identifies the undertaking the next amendment number is generated for.
 */
public class GenerateAmendmentNoRequestData {

	@JsonProperty("refId")
	@JsonAlias("ref_id")
	private String ref_id;

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
}
