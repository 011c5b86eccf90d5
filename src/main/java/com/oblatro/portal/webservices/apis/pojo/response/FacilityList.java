/*
 * Models a borrower's facilities as a set of LoanDeal entries for JSON binding and API
 * documentation. Callers either hand over a whole set through facilityList or setFacilityList, or
 * build one up with addFacilityListItem, which creates the set on first use; the fluent forms
 * return this so calls chain. equals and hashCode depend only on the set, and toString nests the
 * set's text with indentation.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "List of Facilities for the Borrower.")
@Validated

public class FacilityList {
	@JsonProperty("facilityList")
	@Valid
	private Set<LoanDeal> facilityList = null;

	public FacilityList facilityList(Set<LoanDeal> facilityList) {
		this.facilityList = facilityList;
		return this;
	}

	/**
	 * Items go into whatever set is already held, including one passed in earlier; LoanDeal's
	 * equals and hashCode decide what counts as a duplicate.
	 */
	public FacilityList addFacilityListItem(LoanDeal facilityListItem) {
		if (this.facilityList == null) {
			this.facilityList = new HashSet<LoanDeal>();
		}
		this.facilityList.add(facilityListItem);
		return this;
	}

	/**
	 * Get facilityList
	 * 
	 * @return facilityList
	 **/
	@ApiModelProperty(value = "List of Facilities for the borrower.")
	@Valid
	public Set<LoanDeal> getFacilityList() {
		return facilityList;

	}

	public void setFacilityList(Set<LoanDeal> facilityList) {
		this.facilityList = facilityList;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		FacilityList facilityList = (FacilityList) o;
		return Objects.equals(this.facilityList, facilityList.facilityList);
	}

	/**
	 * With a null set this hashes a one-element array holding null, giving 31, so every empty
	 * instance hashes alike, matching equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(facilityList);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class FacilityList {\n");

		sb.append("    facilityList: ").append(toIndentedString(facilityList)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Indents nested lines, so "a\nb" becomes "a\n    b".
		return o.toString().replace("\n", "\n    ");
	}

}
