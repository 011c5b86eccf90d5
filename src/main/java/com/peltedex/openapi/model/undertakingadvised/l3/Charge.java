/*
 * Records which party bears the issuing bank's charges and which bears the overseas charges, each
 * as a two-value enum with its own wire text. The two fields start with defaults, applicant for
 * issuance charges and beneficiary for overseas charges, so a new object already carries both
 * values. Jackson reads and writes the enums through their text values, and with NON_EMPTY
 * inclusion a field is left out only after it has been set to null. equals, hashCode and toString
 * cover both fields.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Specifies the details regarding the charges associated with the undertaking
 */
@ApiModel(description = "The charge details of the transaction.")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Charge  {

	/**
	 * Specifies the party which will bear the Issuance charges imposed by the Issuing bank
	 */
	public enum IssuanceChargesPayableByEnum {
		/**
		 * The wire text is the same as the constant name, so the JSON holds "APPLICANT" or
		 * "BENEFICIARY".
		 */
		APPLICANT("APPLICANT"),

		BENEFICIARY("BENEFICIARY");

		private String value;

		IssuanceChargesPayableByEnum(String value) {
			this.value = value;
		}
		@Override
		@JsonValue
		public String toString() {
			// Marked @JsonValue, so serialization writes the wire text rather than the result of
			// name(), although here the two are the same.
			return String.valueOf(value);
		}

		@JsonCreator
		public static IssuanceChargesPayableByEnum fromValue(String text) {
			// Matches the wire text exactly and case-sensitively, so "applicant" matches no
			// constant.
			for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Returned for text that matches nothing, including null; the null then replaces the
			// APPLICANT default in the field being deserialized.
			return null;
		}
	}

	/**
	 * Specifies the party which will bear the Overseas charges incurred for the transaction
	 */
	public enum OverseasChargesPayableByEnum {
		/**
		 * Declared in the opposite order to IssuanceChargesPayableByEnum, which changes only
		 * ordinal() and the order of the values() scan, not the wire text.
		 */
		BENEFICIARY("BENEFICIARY"),

		APPLICANT("APPLICANT");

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
			// Unmatched text gives null, which overwrites the BENEFICIARY default when Jackson
			// sets the field.
			return null;
		}
	}

	/**
	 * Defaults to APPLICANT, and a JSON body that lacks this property keeps the default because
	 * Jackson sets only the properties present in the input.
	 */
	@JsonProperty("issuanceChargesPayableBy")
	private IssuanceChargesPayableByEnum issuanceChargesPayableBy = IssuanceChargesPayableByEnum.APPLICANT;

	/**
	 * Defaults to BENEFICIARY, and that value is kept when the input omits the property.
	 */
	@JsonProperty("overseasChargesPayableBy")
	private OverseasChargesPayableByEnum overseasChargesPayableBy = OverseasChargesPayableByEnum.BENEFICIARY;

	/**
	 * Accepts null, which clears the default and leaves the field out of serialized output.
	 */
	public Charge issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
		this.issuanceChargesPayableBy = issuanceChargesPayableBy;
		return this;
	}

	/**
	 * Specifies the party which will bear the Issuance charges imposed by the Issuing bank
	 * @return issuanceChargesPayableBy
	 **/
	@ApiModelProperty(value = "The party that will bear the Issuing Bank charges")

	public IssuanceChargesPayableByEnum getIssuanceChargesPayableBy() {
		return issuanceChargesPayableBy;
	}

	public void setIssuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
		this.issuanceChargesPayableBy = issuanceChargesPayableBy;
	}

	public Charge overseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
		return this;
	}

	/**
	 * Specifies the party which will bear the Overseas charges incurred for the transaction
	 * @return overseasChargesPayableBy
	 **/
	@ApiModelProperty(value = "The party that will bear the overseas bank charges")

	public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
		return overseasChargesPayableBy;
	}

	public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
		this.overseasChargesPayableBy = overseasChargesPayableBy;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Charge charge = (Charge) o;
		// Two Charge objects created with new are equal, because both hold the same default pair.
		return Objects.equals(this.issuanceChargesPayableBy, charge.issuanceChargesPayableBy) &&
				Objects.equals(this.overseasChargesPayableBy, charge.overseasChargesPayableBy);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so all objects still holding the
		// defaults share one hash code.
		return Objects.hash(issuanceChargesPayableBy, overseasChargesPayableBy);
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class Charge {\n");

		sb.append("    issuanceChargesPayableBy: ").append(toIndentedString(issuanceChargesPayableBy)).append("\n");
		sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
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
		// Enum values print through their wire-text toString; the newline replacement matters only
		// for multi-line text.
		return o.toString().replace("\n", "\n    ");
	}

}
