/*
 * Records which party bears each kind of bank charge on a letter of credit amendment, plus free
 * text for the amendment charge. Four nested enums each pair a constant with its JSON string:
 * Jackson writes a constant via toString and reads it via fromValue. Fields start with defaults,
 * so a new instance already carries issuance APPLICANT, overseas BENEFICIARY and amendment
 * APPLICANT, while the confirmation payer and the text stay null. Each field has a fluent method
 * returning this and a plain setter, and equals, hashCode and toString all cover the same five
 * fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Charge details of the LC associated with a letter of credit.
 */
@ApiModel(description = "The charge details of the transaction for amendment")
@Validated


@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class AmendCharge {
	/**
	 * The party that will bear the issuing bank charges
	 */
	public enum IssuanceChargesPayableByEnum {
		APPLICANT("APPLICANT"),
		BENEFICIARY("BENEFICIARY"),
		SHARED("SHARED");

		/**
		 * Wire string of the constant; here it equals the constant name, so APPLICANT is written
		 * and read as "APPLICANT".
		 */
		private String value;

		IssuanceChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			// String.valueOf would print "null" rather than throw if value were null, though every
			// constructor call here passes a literal.
			return String.valueOf(value);
		}

		@JsonCreator
		public static IssuanceChargesPayableByEnum fromValue(String text) {
			// Linear scan of all constants, comparing wire strings case-sensitively: "SHARED"
			// matches, "shared" does not.
			for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unmatched or null text yields null instead of an exception.
			return null;
		}
	}

	/**
	 * Defaults to APPLICANT, so under NON_EMPTY this property appears in JSON even if it is never
	 * set.
	 */
	@JsonProperty("issuanceChargesPayableBy")
	private IssuanceChargesPayableByEnum issuanceChargesPayableBy = IssuanceChargesPayableByEnum.APPLICANT;

	/**
	 * The party that will bear the overseas bank charges
	 */
	public enum OverseasChargesPayableByEnum {
		/**
		 * Same three strings as the issuance enum but a separate type, so values of the two enums
		 * are not interchangeable in Java.
		 */
		BENEFICIARY("BENEFICIARY"),
		APPLICANT("APPLICANT"),
		SHARED("SHARED");

		private String value;

		OverseasChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static OverseasChargesPayableByEnum fromValue(String text) {
			for (OverseasChargesPayableByEnum b : OverseasChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Defaults to BENEFICIARY, unlike the other payer fields, which default to APPLICANT or null.
	 */
	@JsonProperty("overseasChargesPayableBy")
	private OverseasChargesPayableByEnum overseasChargesPayableBy = OverseasChargesPayableByEnum.BENEFICIARY;

	/**
	 * The party that will bear the confirmation bank charges
	 */
	public enum ConfirmationChargesPayableByEnum {
		APPLICANT("APPLICANT"),
		BENEFICIARY("BENEFICIARY"),
		SHARED("SHARED");

		private String value;

		ConfirmationChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static ConfirmationChargesPayableByEnum fromValue(String text) {
			for (ConfirmationChargesPayableByEnum b : ConfirmationChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * No default: it stays null and is left out of JSON until a value is set.
	 */
	@JsonProperty("confirmationChargesPayableBy")
	private ConfirmationChargesPayableByEnum confirmationChargesPayableBy = null;

	/**
	 * The party that will bear the amendment bank charges
	 */
	public enum AmendmentChargesPayableByEnum {
		/**
		 * Only payer enum offering OTHER and NONE; its fromValue still matches exact uppercase
		 * strings.
		 */
		APPLICANT("APPLICANT"),
		BENEFICIARY("BENEFICIARY"),
		OTHER("OTHER"),
		NONE("NONE"),
		SHARED("SHARED");

		private String value;

		AmendmentChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static AmendmentChargesPayableByEnum fromValue(String text) {
			for (AmendmentChargesPayableByEnum b : AmendmentChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("amendmentChargesPayableBy")
	private AmendmentChargesPayableByEnum amendmentChargesPayableBy = AmendmentChargesPayableByEnum.APPLICANT;

	/**
	 * Free-form text; NON_EMPTY drops it from JSON when it is null or an empty string.
	 */
	@JsonProperty("amendmentChargesText")
	private String amendmentChargesText = null;

	/**
	 * Fluent form of the setter that returns this, so several fields can be set in one chained
	 * expression on a new AmendCharge.
	 */
	public AmendCharge issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
		this.issuanceChargesPayableBy = issuanceChargesPayableBy;
		return this;
	}

	/**
	 * The party that will bear the issuing bank charges
	 * 
	 * @return issuanceChargesPayableBy
	 **/
	@ApiModelProperty(value = "The party that will bear the issuing bank charges")
	public IssuanceChargesPayableByEnum getIssuanceChargesPayableBy() {
		return issuanceChargesPayableBy;
	}

	/**
	 * Accepts null, which replaces the APPLICANT default and removes the property from JSON
	 * output.
	 */
	public void setIssuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
		this.issuanceChargesPayableBy = issuanceChargesPayableBy;
	}

	public AmendCharge overseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
		return this;
	}

	/**
	 * The party that will bear the overseas bank charges
	 * 
	 * @return overseasChargesPayableBy
	 **/
	@ApiModelProperty(value = "The party that will bear the overseas bank charges")
	public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
		return overseasChargesPayableBy;
	}

	public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
	}

	public AmendCharge confirmationChargesPayableBy(ConfirmationChargesPayableByEnum confirmationChargesPayableBy) {
		this.confirmationChargesPayableBy = confirmationChargesPayableBy;
		return this;
	}

	/**
	 * The party that will bear the confirmation bank charges
	 * 
	 * @return confirmationChargesPayableBy
	 **/
	@ApiModelProperty(value = "The party that will bear the confirmation bank charges")
	public ConfirmationChargesPayableByEnum getConfirmationChargesPayableBy() {
		return confirmationChargesPayableBy;
	}

	public void setConfirmationChargesPayableBy(ConfirmationChargesPayableByEnum confirmationChargesPayableBy) {
		this.confirmationChargesPayableBy = confirmationChargesPayableBy;
	}

	public AmendCharge amendmentChargesPayableBy(AmendmentChargesPayableByEnum amendmentChargesPayableBy) {
		this.amendmentChargesPayableBy = amendmentChargesPayableBy;
		return this;
	}

	/**
	 * The party that will bear the amendment bank charges
	 * 
	 * @return amendmentChargesPayableBy
	 **/
	@ApiModelProperty(value = "The party that will bear the amendment bank charges")
	public AmendmentChargesPayableByEnum getAmendmentChargesPayableBy() {
		return amendmentChargesPayableBy;
	}

	/**
	 * Choosing OTHER here does not fill amendmentChargesText; the text is set through its own
	 * methods.
	 */
	public void setAmendmentChargesPayableBy(AmendmentChargesPayableByEnum amendmentChargesPayableBy) {
		this.amendmentChargesPayableBy = amendmentChargesPayableBy;
	}

	public AmendCharge amendmentChargesText(String amendmentChargesText) {
		this.amendmentChargesText = amendmentChargesText;
		return this;
	}

	/**
	 * The description to be provided in case of OTHER
	 * 
	 * @return amendmentChargesText
	 **/
	@ApiModelProperty(example = "The charges will be shared by both parties", value = "The description to be provided in case of OTHER")
	@Size(max = 210)
	public String getAmendmentChargesText() {
		// Bean validation reads the 210-character limit from this getter, so it is checked against
		// the value returned here.
		return amendmentChargesText;
	}

	public void setAmendmentChargesText(String amendmentChargesText) {
		this.amendmentChargesText = amendmentChargesText;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison means a subclass instance is never equal to a plain AmendCharge,
		// which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AmendCharge amendCharge = (AmendCharge) o;
		// Objects.equals treats two nulls as equal, so two instances that both leave the
		// confirmation payer unset still compare equal.
		return Objects.equals(this.issuanceChargesPayableBy, amendCharge.issuanceChargesPayableBy)
				&& Objects.equals(this.overseasChargesPayableBy, amendCharge.overseasChargesPayableBy)
				&& Objects.equals(this.confirmationChargesPayableBy, amendCharge.confirmationChargesPayableBy)
				&& Objects.equals(this.amendmentChargesPayableBy, amendCharge.amendmentChargesPayableBy)
				&& Objects.equals(this.amendmentChargesText, amendCharge.amendmentChargesText);
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, so equal instances always share a hash
		// code.
		return Objects.hash(issuanceChargesPayableBy, overseasChargesPayableBy, confirmationChargesPayableBy,
				amendmentChargesPayableBy, amendmentChargesText);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AmendCharge {\n");

		// Enum fields print through their toString, that is, their wire string.
		sb.append("    issuanceChargesPayableBy: ").append(toIndentedString(issuanceChargesPayableBy)).append("\n");
		sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
		sb.append("    confirmationChargesPayableBy: ").append(toIndentedString(confirmationChargesPayableBy))
				.append("\n");
		sb.append("    amendmentChargesPayableBy: ").append(toIndentedString(amendmentChargesPayableBy)).append("\n");
		sb.append("    amendmentChargesText: ").append(toIndentedString(amendmentChargesText)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Null fields print as the word null, as an unset confirmationChargesPayableBy does.
		if (o == null) {
			return "null";
		}
		// Indents continuation lines by four spaces so multi-line values nest under their label.
		return o.toString().replace("\n", "\n    ");
	}

	
}
