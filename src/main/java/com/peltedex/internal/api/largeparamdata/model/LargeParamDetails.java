/*
 * Groups one key record with a list of LargeParamDataModel rows and serializes them under
 * largeParamKeyDetails and largeParamDataList, leaving out either one when it is null. @Valid on
 * the list field and on the getters makes a validator descend into the key record and into each
 * row, so every row's 35-character limits are checked as part of this object.
 */
package com.peltedex.internal.api.largeparamdata.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class LargeParamDetails {

	@JsonProperty("largeParamKeyDetails")
	private LargeParamKeyModel largeParamKeyDetails = null;

	@JsonProperty("largeParamDataList")
	@Valid
	private List<LargeParamDataModel> largeParamDataList = null;

	/**
	 * Get largeParamKeyDetails
	 * 
	 * @return largeParamKeyDetails
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public LargeParamKeyModel getLargeParamKeyDetails() {
		return largeParamKeyDetails;
	}

	public void setLargeParamKeyDetails(LargeParamKeyModel largeParamKeyDetails) {
		this.largeParamKeyDetails = largeParamKeyDetails;
	}

	public LargeParamDetails largeParamKeyDetails(LargeParamKeyModel largeParamKeyDetails) {
		this.largeParamKeyDetails = largeParamKeyDetails;
		return this;
	}

	/**
	 * Array of large param data
	 * 
	 * @return largeParamDataList
	 **/
	@ApiModelProperty(value = "Array of large param data")
	@Valid
	public List<LargeParamDataModel> getLargeParamDataList() {
		return largeParamDataList;
	}

	public void setLargeParamDataList(List<LargeParamDataModel> largeParamDataList) {
		this.largeParamDataList = largeParamDataList;
	}

	public LargeParamDetails largeParamDataList(List<LargeParamDataModel> largeParamDataList) {
		this.largeParamDataList = largeParamDataList;
		return this;
	}

	/**
	 * Creates the list on the first add, so a new instance goes from a null list to a one-element
	 * ArrayList. If a list was set earlier, the item is added to that same list object, which the
	 * caller also holds.
	 */
	public LargeParamDetails addLargeParamDataListItem(LargeParamDataModel largeParamDataListItem) {
		if (this.largeParamDataList == null) {
			this.largeParamDataList = new ArrayList<LargeParamDataModel>();
		}
		this.largeParamDataList.add(largeParamDataListItem);
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		LargeParamDetails largeParamDetails = (LargeParamDetails) o;
		// List equality compares the rows in order using LargeParamDataModel.equals, so the same
		// rows in a different order are not equal.
		return Objects.equals(this.largeParamKeyDetails, largeParamDetails.largeParamKeyDetails)
				&& Objects.equals(this.largeParamDataList, largeParamDetails.largeParamDataList);
	}

	@Override
	public int hashCode() {
		return Objects.hash(largeParamKeyDetails, largeParamDataList);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class LargeParamDetails {\n");

		sb.append("    largeParamKeyDetails: ").append(toIndentedString(largeParamKeyDetails)).append("\n");
		// The list's own toString prints each row's multi-line dump, and toIndentedString shifts
		// those lines four spaces further right under this label.
		sb.append("    largeParamDataList: ").append(toIndentedString(largeParamDataList)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
