/*
 * Carries the list of back-office references for one facility; it is an element of the facility
 * detail's reference list.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

public class FacilityReferenceDetail {

	/**
	 * Defaults to empty rather than null; a single object is read as a one-element list.
	 */
	@JsonProperty("boReference")
    @JsonAlias("bo_reference")
	@JsonFormat(with=JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
	private List<BoReference> bo_reference = new LinkedList<BoReference>();

	public List<BoReference> getBo_reference() {
		return bo_reference;
	}

	public void setBo_reference(List<BoReference> bo_reference) {
		this.bo_reference = bo_reference;
	}
}
