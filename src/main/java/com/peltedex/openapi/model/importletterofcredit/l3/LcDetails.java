/*
 * Models the letter of credit details block of a submission as a Jackson-mapped bean whose getters
 * carry the submission rules. The expiry date is required and shaped as yyyy-mm-dd, and the expiry
 * place is required and at most 29 characters. An applicable rule is required and validated in
 * depth, and the issue mode is marked CustomNonNull. The nested IssueByEnum turns the JSON strings
 * COURIER, SWIFT and TELEX into constants and back. Fluent and plain setters write the same
 * fields, and equals, hashCode and toString cover all five.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.validation.custom.CustomNonNull;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.validation.annotation.Validated;

/**
 * Details of the letter of credit
 */
@ApiModel(description = "LC details object definition")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class LcDetails {
	@JsonProperty("senderReference")
	private String senderReference = null;

	@JsonProperty("expiryDate")
	private String expiryDate = null;

	@JsonProperty("expiryPlace")
	private String expiryPlace = null;

	/**
	 * Gets or Sets issueBy
	 */
	public enum IssueByEnum {
		/**
		 * Each constant's string equals its name, and that string is what appears in JSON.
		 */
		COURIER("COURIER"),

		SWIFT("SWIFT"),

		TELEX("TELEX");

		private String value;

		IssueByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			// @JsonValue makes this the serialized form, so SWIFT is written as the string SWIFT.
			return String.valueOf(value);
		}

		@JsonCreator
		public static IssueByEnum fromValue(String text) {
			// Matches text exactly and case-sensitively: swift or a null text finds no constant
			// and the method returns null instead of throwing.
			for (IssueByEnum b : IssueByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Because fromValue yields null for unknown text, an unrecognized mode arrives here as null
	 * just like a missing one.
	 */
	@CustomNonNull
	@JsonProperty("issueBy")
	private IssueByEnum issueBy = null;

	@JsonProperty("applicableRule")
	private ApplicableRule applicableRule = null;

	public LcDetails ourReference(String ourReference) {
		// Writes senderReference, the field behind setSenderReference and the JSON property
		// senderReference.
		this.senderReference = ourReference;
		return this;
	}

	/**
	 * Our Reference
	 * 
	 * @return senderReference
	 **/
	@ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the Applicant for the letter of credit")
	public String getSenderReference() {
		return senderReference;
	}

	public void setSenderReference(String ourReference) {
		this.senderReference = ourReference;
	}

	public LcDetails expiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
		return this;
	}

	/**
	 * Get expiryDate
	 * 
	 * @return expiryDate
	 **/
	@ApiModelProperty(example = "2022-12-31", required = true, value = "The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd")
	@Valid
	@NotEmpty(message = "{EXPIRY_DATE_MISSING}")
	@NotNull(message = "{EXPIRY_DATE_NOT_NULL}")
	@Pattern(regexp = "^[0-9]{4}-(1[0-2]|0[1-9])-(3[01]|[12][0-9]|0[1-9])$", message = "{INVALID_DATE_FORMAT}")
	public String getExpiryDate() {
		// A null value fails both @NotEmpty and @NotNull and reports both message keys, while an
		// empty string fails @NotEmpty and the pattern. The pattern checks each part's digits and
		// range separately: 2022-12-31 matches, 2022-13-01 fails on the month, and 2022-02-30
		// matches because the day is not compared with the month.
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public LcDetails expiryPlace(String expiryPlace) {
		this.expiryPlace = expiryPlace;
		return this;
	}

	/**
	 * Get expiryPlace
	 * 
	 * @return expiryPlace
	 **/
	@ApiModelProperty(example = "London", required = true, value = "The expiry place for the letter of credit")
	@NotEmpty(message = "{EXPIRY_PLACE_MISSING}")
	@NotNull(message = "{EXPIRY_PLACE_NOT_NULL}")
	@Size(max = 29)
	public String getExpiryPlace() {
		// Required and at most 29 characters; an empty string fails @NotEmpty, which @Size alone
		// would accept.
		return expiryPlace;
	}

	public void setExpiryPlace(String expiryPlace) {
		this.expiryPlace = expiryPlace;
	}

	public LcDetails issueBy(IssueByEnum issueBy) {
		this.issueBy = issueBy;
		return this;
	}

	/**
	 * The mode through which the bank will transmit the letter of credit. This
	 * field is mandatory for submission of a LC transaction or a template
	 * 
	 * @return issueBy
	 **/
	@ApiModelProperty(required = true, value = "The mode through which the bank will transmit the letter of credit. This field is mandatory for submission of a LC transaction or a template")
	public IssueByEnum getIssueBy() {
		return issueBy;
	}

	public void setIssueBy(IssueByEnum issueBy) {
		this.issueBy = issueBy;
	}

	public LcDetails applicableRule(ApplicableRule applicableRule) {
		this.applicableRule = applicableRule;
		return this;
	}

	/**
	 * Get applicableRule
	 * 
	 * @return applicableRule
	 **/
	@ApiModelProperty(required = true, value = "")
	@NotNull(message = "{RULES_APPLICABLE_MISSING}.")
	@Valid
	public ApplicableRule getApplicableRule() {
		// The period after the braces is appended to the resolved message text. @Valid makes
		// validation continue into ApplicableRule's own constraints.
		return applicableRule;
	}

	public void setApplicableRule(ApplicableRule applicableRule) {
		this.applicableRule = applicableRule;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Excludes subclasses, so an LcDetails never equals an LcDetailsSave even when the values
		// match.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		LcDetails lcDetails = (LcDetails) o;
		if (Objects.equals(this.senderReference, lcDetails.senderReference)
				&& Objects.equals(this.expiryDate, lcDetails.expiryDate)
				&& Objects.equals(this.expiryPlace, lcDetails.expiryPlace)
				&& Objects.equals(this.issueBy, lcDetails.issueBy)
				&& Objects.equals(this.applicableRule, lcDetails.applicableRule)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(senderReference, expiryDate, expiryPlace, issueBy, applicableRule);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class LcDetails {\n");

		sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
		sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
		sb.append("    expiryPlace: ").append(toIndentedString(expiryPlace)).append("\n");
		// issueBy prints through the enum's toString, so the mode string appears rather than an
		// object description.
		sb.append("    issueBy: ").append(toIndentedString(issueBy)).append("\n");
		sb.append("    applicableRule: ").append(toIndentedString(applicableRule)).append("\n");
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
