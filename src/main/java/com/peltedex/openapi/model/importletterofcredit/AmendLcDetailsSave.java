package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * LC details object definition for saving an amendment of import letter of credit
 */
@ApiModel(description = "LC details object definition for saving an amendment of import letter of credit")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AmendLcDetailsSave {
	/**
	 * The mode through which the bank will transmit the letter of credit
	 * amendment. This field is mandatory for submission of a LC transaction or a
	 * template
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
			// Matching is exact and case-sensitive: "swift" or " SWIFT" matches no constant.
			for (IssueByEnum b : IssueByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unknown, blank or null text gives null rather than an error, so an unrecognised mode
			// reads as if issueBy were absent. ApplicableRule.IdEnum differs here: it throws for
			// non-blank unknown text.
			return null;
		}
	}

	/**
	 * All fields start null. With NON_EMPTY on the class, null and empty-string values are left
	 * out of the JSON output.
	 */
	@JsonProperty("expiryDate")
	private String expiryDate = null;

	@JsonProperty("expiryPlace")
	private String expiryPlace = null;

	@JsonProperty("issueBy")
	private IssueByEnum issueBy = null;

	@JsonProperty("applicableRule")
	private ApplicableRule applicableRule = null;

	/**
	 * Both dates are plain strings, and nothing in this class parses them or checks the yyyy-mm-dd
	 * form.
	 */
	@JsonProperty("amendmentDate")
	private String amendmentDate = null;

	public AmendLcDetailsSave expiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
		return this;
	}

	/**
	 * The date on which the letter of credit is set to expire, in ISO8601 format
	 * yyyy-mm-dd. This field is mandatory for submission of a LC transaction or a
	 * template
	 * 
	 * @return expiryDate
	 **/
	@ApiModelProperty(example = "2022-12-31", value = "The date on which the letter of credit is set to expire, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of a LC transaction or a template")
	@Valid
	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public AmendLcDetailsSave expiryPlace(String expiryPlace) {
		this.expiryPlace = expiryPlace;
		return this;
	}

	/**
	 * The expiry place for the letter of credit. This field is mandatory for
	 * submission of a LC transaction or a template
	 * 
	 * @return expiryPlace
	 **/
	@ApiModelProperty(example = "London", value = "The expiry place for the letter of credit. This field is mandatory for submission of a LC transaction or a template")
	@Size(max = 29)
	public String getExpiryPlace() {
		return expiryPlace;
	}

	public void setExpiryPlace(String expiryPlace) {
		this.expiryPlace = expiryPlace;
	}

	public AmendLcDetailsSave issueBy(IssueByEnum issueBy) {
		this.issueBy = issueBy;
		return this;
	}

	/**
	 * The mode through which the bank will transmit the letter of credit amendment.
	 * This field is mandatory for submission of a LC transaction or a template
	 * 
	 * @return issueBy
	 **/
	@ApiModelProperty(value = "The mode through which the bank will transmit the letter of credit amendment. This field is mandatory for submission of a LC transaction or a template")

	public IssueByEnum getIssueBy() {
		return issueBy;
	}

	public void setIssueBy(IssueByEnum issueBy) {
		this.issueBy = issueBy;
	}

	public AmendLcDetailsSave applicableRule(ApplicableRule applicableRule) {
		this.applicableRule = applicableRule;
		return this;
	}

	/**
	 * Get applicableRule
	 * 
	 * @return applicableRule
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public ApplicableRule getApplicableRule() {
		return applicableRule;
	}

	public void setApplicableRule(ApplicableRule applicableRule) {
		this.applicableRule = applicableRule;
	}

	public AmendLcDetailsSave amendmentDate(String amendmentDate) {
		this.amendmentDate = amendmentDate;
		return this;
	}

	/**
	 * The date on which the letter of credit is requrested for amendment, in
	 * ISO8601 format yyyy-mm-dd. This field is mandatory for submission of a LC
	 * amendment transaction. This can be a past date as well as a future date as
	 * well
	 * 
	 * @return amendmentDate
	 **/
	@ApiModelProperty(example = "2020-06-31", value = "The date on which the letter of credit is requrested for amendment, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of a LC amendment transaction. This can be a past date as well as a future date as well")
	@Valid
	public String getAmendmentDate() {
		return amendmentDate;
	}

	public void setAmendmentDate(String amendmentDate) {
		this.amendmentDate = amendmentDate;
	}

	/**
	 * Compares all five fields. getClass() rather than instanceof means a subclass instance never
	 * equals this one. The field list must stay in step with hashCode.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AmendLcDetailsSave amendLcDetailsSave = (AmendLcDetailsSave) o;
		return Objects.equals(this.expiryDate, amendLcDetailsSave.expiryDate)
				&& Objects.equals(this.expiryPlace, amendLcDetailsSave.expiryPlace)
				&& Objects.equals(this.issueBy, amendLcDetailsSave.issueBy)
				&& Objects.equals(this.applicableRule, amendLcDetailsSave.applicableRule)
				&& Objects.equals(this.amendmentDate, amendLcDetailsSave.amendmentDate);
	}

	@Override
	public int hashCode() {
		return Objects.hash(expiryDate, expiryPlace, issueBy, applicableRule, amendmentDate);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AmendLcDetailsSave {\n");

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
		// null becomes the text "null". A nested multi-line value such as "a\nb" becomes "a\n
		// b", so nested blocks line up under their field name.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
