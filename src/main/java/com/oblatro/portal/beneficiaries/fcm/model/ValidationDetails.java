/*
 * Holds one beneficiary validation result as three text fields (type, status and remarks), each
 * mapped to the JSON key of the same name. Fields are filled either through the plain setters or
 * through the fluent methods, which return this so that calls chain on one instance. equals,
 * hashCode and toString all cover the same three fields. As a result, objects with identical
 * values, nulls included, compare equal, hash alike and print alike.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary validation result
 */
@ApiModel(description = "Beneficiary validation result")
@Validated
public class ValidationDetails {
	@JsonProperty("validationType")
	private String validationType = null;

	@JsonProperty("validationStatus")
	private String validationStatus = null;

	@JsonProperty("validationRemarks")
	private String validationRemarks = null;

	/**
	 * Fluent setter returning this, so validationType(t).validationStatus(s) sets both fields on
	 * one object.
	 */
	public ValidationDetails validationType(final String validationType) {
		this.validationType = validationType;
		return this;
	}

	/**
	 * Type of validation
	 *
	 * @return validationType
	 **/
	@ApiModelProperty(value = "Type of validation")
	public String getValidationType() {
		return this.validationType;
	}

	public void setValidationType(final String validationType) {
		this.validationType = validationType;
	}

	public ValidationDetails validationStatus(final String validationStatus) {
		this.validationStatus = validationStatus;
		return this;
	}

	/**
	 * Validation status
	 *
	 * @return validationStatus
	 **/
	@ApiModelProperty(value = "Validation status")
	public String getValidationStatus() {
		return this.validationStatus;
	}

	public void setValidationStatus(final String validationStatus) {
		this.validationStatus = validationStatus;
	}

	public ValidationDetails validationRemarks(final String validationRemarks) {
		this.validationRemarks = validationRemarks;
		return this;
	}

	/**
	 * Validation remarks
	 *
	 * @return validationRemarks
	 **/
	@ApiModelProperty(value = "Validation remarks")
	public String getValidationRemarks() {
		return this.validationRemarks;
	}

	public void setValidationRemarks(final String validationRemarks) {
		this.validationRemarks = validationRemarks;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Requires the exact same class, so a subclass instance never equals this one even when
		// every field matches.
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final ValidationDetails validationDetails = (ValidationDetails) o;
		// All three fields must match, and Objects.equals treats two nulls as a match, so a fresh
		// object with nothing set equals another fresh one.
		return Objects.equals(this.validationType, validationDetails.validationType)
				&& Objects.equals(this.validationStatus, validationDetails.validationStatus)
				&& Objects.equals(this.validationRemarks, validationDetails.validationRemarks);
	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals, which keeps hashCode consistent with it.
		return Objects.hash(this.validationType, this.validationStatus, this.validationRemarks);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class ValidationDetails {\n");

		// Each field prints on its own line under a four-space indent, closed by a brace line.
		sb.append("    validationType: ").append(this.toIndentedString(this.validationType)).append("\n");
		sb.append("    validationStatus: ").append(this.toIndentedString(this.validationStatus)).append("\n");
		sb.append("    validationRemarks: ").append(this.toIndentedString(this.validationRemarks)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		// A null field prints as the text null instead of failing.
		if (o == null) {
			return "null";
		}
		// Only later lines are indented: remarks "a\nb" print as "a\n    b", aligned under the
		// field label.
		return o.toString().replace("\n", "\n    ");
	}
}
