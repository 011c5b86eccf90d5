package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * LC details object definition for amendment of import letter of credit
 */
@ApiModel(description = "LC details object definition for amendment of import letter of credit")
@Validated


@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class AmendLcDetails {
	@JsonProperty("expiryDate")
	private String expiryDate = null;

	/**
	 * It must be non-null and at most 29 characters. An empty string passes both checks, yet
	 * NON_EMPTY omits it from the JSON.
	 */
	@JsonProperty("expiryPlace")
	private String expiryPlace = null;

	/**
	 * The mode through which the bank will transmit the letter of credit amendment. This field is mandatory for submission of a LC transaction or a template
	 */
	public enum IssueByEnum {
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
			return String.valueOf(value);
		}

		@JsonCreator
		public static IssueByEnum fromValue(String text) {
			// The match is exact and case-sensitive. "swift" or any unknown mode gives null, which
			// then fails @NotNull.
			for (IssueByEnum b : IssueByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("issueBy")
	private IssueByEnum issueBy = null;

	@JsonProperty("applicableRule")
	private ApplicableRule applicableRule = null;

	/**
	 * Its description allows a past or future date. Nothing here compares it with expiryDate.
	 */
	@JsonProperty("amendmentDate")
	private String amendmentDate = null;

	public AmendLcDetails expiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
		return this;
	}

	/**
	 * The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of a LC transaction or a template
	 * 
	 * @return expiryDate
	 **/
	@ApiModelProperty(example = "2022-12-31", required = true, value = "The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of a LC transaction or a template")
	@NotNull
	@Valid
	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public AmendLcDetails expiryPlace(String expiryPlace) {
		this.expiryPlace = expiryPlace;
		return this;
	}

	/**
	 * The expiry place for the letter of credit. This field is mandatory for submission of a LC transaction or a template
	 * 
	 * @return expiryPlace
	 **/
	@ApiModelProperty(example = "London", required = true, value = "The expiry place for the letter of credit. This field is mandatory for submission of a LC transaction or a template")
	@NotNull
	@Size(max = 29)
	public String getExpiryPlace() {
		return expiryPlace;
	}

	public void setExpiryPlace(String expiryPlace) {
		this.expiryPlace = expiryPlace;
	}

	public AmendLcDetails issueBy(IssueByEnum issueBy) {
		this.issueBy = issueBy;
		return this;
	}

	/**
	 * The mode through which the bank will transmit the letter of credit amendment. This field is mandatory for submission of a LC transaction or a template
	 * 
	 * @return issueBy
	 **/
	@ApiModelProperty(required = true, value = "The mode through which the bank will transmit the letter of credit amendment. This field is mandatory for submission of a LC transaction or a template")
	@NotNull
	public IssueByEnum getIssueBy() {
		return issueBy;
	}

	public void setIssueBy(IssueByEnum issueBy) {
		this.issueBy = issueBy;
	}

	public AmendLcDetails applicableRule(ApplicableRule applicableRule) {
		this.applicableRule = applicableRule;
		return this;
	}

	/**
	 * Get applicableRule
	 * 
	 * @return applicableRule
	 **/
	@ApiModelProperty(required = true, value = "")
	@NotNull
	@Valid
	public ApplicableRule getApplicableRule() {
		return applicableRule;
	}

	public void setApplicableRule(ApplicableRule applicableRule) {
		this.applicableRule = applicableRule;
	}

	public AmendLcDetails amendmentDate(String amendmentDate) {
		this.amendmentDate = amendmentDate;
		return this;
	}

	/**
	 * The date on which the letter of credit is requrested for amendment, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of a LC amendment transaction. This can be a past date as well as a future date as well
	 * 
	 * @return amendmentDate
	 **/
	@ApiModelProperty(example = "2020-06-31", required = true, value = "The date on which the letter of credit is requrested for amendment, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of a LC amendment transaction. This can be a past date as well as a future date as well")
	@NotNull
	@Valid
	public String getAmendmentDate() {
		return amendmentDate;
	}

	public void setAmendmentDate(String amendmentDate) {
		this.amendmentDate = amendmentDate;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AmendLcDetails amendLcDetails = (AmendLcDetails) o;
		// applicableRule is compared through its own equals and hashed through its own hashCode,
		// so both must agree in ApplicableRule for this class to work in sets and maps.
		return Objects.equals(this.expiryDate, amendLcDetails.expiryDate)
				&& Objects.equals(this.expiryPlace, amendLcDetails.expiryPlace)
				&& Objects.equals(this.issueBy, amendLcDetails.issueBy)
				&& Objects.equals(this.applicableRule, amendLcDetails.applicableRule)
				&& Objects.equals(this.amendmentDate, amendLcDetails.amendmentDate);
	}

	@Override
	public int hashCode() {
		return Objects.hash(expiryDate, expiryPlace, issueBy, applicableRule, amendmentDate);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AmendLcDetails {\n");

		sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
		sb.append("    expiryPlace: ").append(toIndentedString(expiryPlace)).append("\n");
		sb.append("    issueBy: ").append(toIndentedString(issueBy)).append("\n");
		sb.append("    applicableRule: ").append(toIndentedString(applicableRule)).append("\n");
		sb.append("    amendmentDate: ").append(toIndentedString(amendmentDate)).append("\n");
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
		// Each following line of a nested value is indented 4 spaces so it sits under its label.
		return o.toString().replace("\n", "\n    ");
	}

}
