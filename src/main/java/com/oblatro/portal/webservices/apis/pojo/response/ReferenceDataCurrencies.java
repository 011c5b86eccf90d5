package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One currency of the reference data: the ISO code and the name.
 */
public class ReferenceDataCurrencies extends RestAPIResponseObjectData {

	@JsonProperty("ISOCODE")
	private String isoCode;

	@JsonProperty("NAME")
	private String name;

	public String getIsoCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
