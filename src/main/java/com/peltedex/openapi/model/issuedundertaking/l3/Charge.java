/*
 * Records which party pays the issuing bank's charges and which pays the overseas bank charges,
 * each as an enum that serializes to its string value. Both fields start with defaults: APPLICANT
 * for issuance and BENEFICIARY for overseas. A new Charge therefore serializes both values even if
 * they were never set, since NON_EMPTY drops only null or empty values. Each enum's fromValue is
 * what Jackson calls to turn JSON text back into a constant.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * The charge details of the transaction.
 **/
@ApiModel(description = "The charge details of the transaction.")

@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Charge {

	/**
	 * The party that will bear the Issuing Bank charges
	 **/
	public enum IssuanceChargesPayableByEnum {

		/**
		 * Declared as APPLICANT then BENEFICIARY, the reverse of OverseasChargesPayableByEnum, so
		 * the same name has a different ordinal in each of the two enums.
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
			// Returns the wire value, and @JsonValue makes Jackson write this string, for example
			// BENEFICIARY.
			return String.valueOf(value);
		}

		@JsonCreator
		public static IssuanceChargesPayableByEnum fromValue(String text) {
			// Matches each constant's value exactly and case-sensitively, so applicant, an unknown
			// string or null text finds nothing.
			for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unmatched input yields null rather than an exception, so a JSON value outside the
			// enum deserializes to a null field, which NON_EMPTY then leaves out on output.
			return null;
		}
	}

	/**
	 * Defaults to APPLICANT; setting it to null removes the property from the serialized JSON.
	 */
	@JsonProperty("issuanceChargesPayableBy")
	private IssuanceChargesPayableByEnum issuanceChargesPayableBy = IssuanceChargesPayableByEnum.APPLICANT;

	/**
	 * The party that will bear the overseas bank charges
	 **/
	public enum OverseasChargesPayableByEnum {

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
			return null;
		}
	}

	/**
	 * Defaults to BENEFICIARY, the opposite party to the issuance default.
	 */
	@JsonProperty("overseasChargesPayableBy")
	private OverseasChargesPayableByEnum overseasChargesPayableBy = OverseasChargesPayableByEnum.BENEFICIARY;

	/**
	 * Chainable setter: new
	 * Charge().overseasChargesPayableBy(OverseasChargesPayableByEnum.APPLICANT) changes only the
	 * overseas field and leaves issuance at its APPLICANT default.
	 */
	public Charge issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
		this.issuanceChargesPayableBy = issuanceChargesPayableBy;
		return this;
	}

	/**
	 * The party that will bear the Issuing Bank charges
	 * 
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

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Charge charge = (Charge) o;
		// Two newly constructed charges are equal, because both fields start with the same
		// defaults.
		return Objects.equals(this.issuanceChargesPayableBy, charge.issuanceChargesPayableBy)
				&& Objects.equals(this.overseasChargesPayableBy, charge.overseasChargesPayableBy);
	}

	@Override
	public int hashCode() {
		return Objects.hash(issuanceChargesPayableBy, overseasChargesPayableBy);
	}

	@Override
	public java.lang.String toString() {

		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class Charge {\n");

		// Enum fields print their string value through toString, so this line shows APPLICANT,
		// BENEFICIARY, or null when the field has been cleared.
		sb.append("    issuanceChargesPayableBy: ").append(toIndentedString(issuanceChargesPayableBy)).append("\n");
		sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private java.lang.String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
