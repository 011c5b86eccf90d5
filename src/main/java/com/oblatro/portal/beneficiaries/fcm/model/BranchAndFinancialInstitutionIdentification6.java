/*
 * Identifies a correspondent or intermediary bank for JSON exchange by four optional strings:
 * identifier type, BIC, other identifier and bank name. It has the same shape as
 * BranchAndFinancialInstitutionIdentification5 but is a separate type, so the two are not
 * interchangeable and never compare equal. Each property has a chained fluent method, a getter and
 * a setter over the same field, and equals, hashCode and toString all cover the four fields.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Correspondent or intermediary bank identification
 */
@ApiModel(description = "Correspondent or intermediary bank identification")
@Validated
public class BranchAndFinancialInstitutionIdentification6 {
	@JsonProperty("identifierType")
	private String identifierType = null;

	@JsonProperty("bicfi")
	private String bicfi = null;

	@JsonProperty("otherId")
	private String otherId = null;

	@JsonProperty("name")
	private String name = null;

	/**
	 * Stores the value and returns this instance for chaining, e.g. new
	 * BranchAndFinancialInstitutionIdentification6().identifierType(t).otherId(id); bicfi, otherId
	 * and name follow the same pattern.
	 */
	public BranchAndFinancialInstitutionIdentification6 identifierType(final String identifierType) {
		this.identifierType = identifierType;
		return this;
	}

	/**
	 * Type of bank identifier
	 *
	 * @return identifierType
	 **/
	@ApiModelProperty(value = "Type of bank identifier")
	public String getIdentifierType() {
		return this.identifierType;
	}

	public void setIdentifierType(final String identifierType) {
		this.identifierType = identifierType;
	}

	public BranchAndFinancialInstitutionIdentification6 bicfi(final String bicfi) {
		this.bicfi = bicfi;
		return this;
	}

	/**
	 * BIC of the bank
	 *
	 * @return bicfi
	 **/
	@ApiModelProperty(value = "BIC of the bank")
	public String getBicfi() {
		return this.bicfi;
	}

	public void setBicfi(final String bicfi) {
		this.bicfi = bicfi;
	}

	public BranchAndFinancialInstitutionIdentification6 otherId(final String otherId) {
		this.otherId = otherId;
		return this;
	}

	/**
	 * Other bank identifier, of the type given by identifierType
	 *
	 * @return otherId
	 **/
	@ApiModelProperty(value = "Other bank identifier, of the type given by identifierType")
	public String getOtherId() {
		return this.otherId;
	}

	public void setOtherId(final String otherId) {
		this.otherId = otherId;
	}

	public BranchAndFinancialInstitutionIdentification6 name(final String name) {
		this.name = name;
		return this;
	}

	/**
	 * Bank name
	 *
	 * @return name
	 **/
	@ApiModelProperty(value = "Bank name")
	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// getClass must match exactly, so a subclass instance or any other type, even one with
		// identical fields, is never equal.
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final BranchAndFinancialInstitutionIdentification6 branchAndFinancialInstitutionIdentification6 = (BranchAndFinancialInstitutionIdentification6) o;
		// Equality needs all four fields to match, with null treated as equal to null.
		return Objects.equals(this.identifierType, branchAndFinancialInstitutionIdentification6.identifierType)
				&& Objects.equals(this.bicfi, branchAndFinancialInstitutionIdentification6.bicfi)
				&& Objects.equals(this.otherId, branchAndFinancialInstitutionIdentification6.otherId)
				&& Objects.equals(this.name, branchAndFinancialInstitutionIdentification6.name);
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal instances hash alike; changing a field
		// afterwards changes the hash.
		return Objects.hash(this.identifierType, this.bicfi, this.otherId, this.name);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Prints the header, then one four-space-indented line per field; unset fields show as
		// null.
		sb.append("class BranchAndFinancialInstitutionIdentification6 {\n");

		sb.append("    identifierType: ").append(this.toIndentedString(this.identifierType)).append("\n");
		sb.append("    bicfi: ").append(this.toIndentedString(this.bicfi)).append("\n");
		sb.append("    otherId: ").append(this.toIndentedString(this.otherId)).append("\n");
		sb.append("    name: ").append(this.toIndentedString(this.name)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		// null yields the text "null"; any other value has four spaces inserted after each
		// newline, which for single-line strings changes nothing.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
