/*
 * Models who pays the charges on a letter of credit, using two nullable enum fields: one for
 * issuing-bank charges and one for overseas-bank charges, each limited to APPLICANT, BENEFICIARY
 * or SHARED. Jackson reads and writes the fields by their JSON property names, and each enum turns
 * into and back from its string form through toString and fromValue. NON_EMPTY inclusion leaves a
 * null field out of the JSON. Instances are mutable: the fluent methods and the setters write the
 * same fields, and equals, hashCode and toString each read both of them.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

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
 */
@ApiModel(description = "The charge details of the transaction.")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Charge {

	/**
	 * The party that will bear the Issuing Bank charges
	 */
	public enum IssuanceChargesPayableByEnum {
		/**
		 * Each constant carries its wire string, which here matches the constant name, so toString
		 * and name() give the same text.
		 */
		APPLICANT("APPLICANT"),

		BENEFICIARY("BENEFICIARY"),

		SHARED("SHARED");

		private String value;

		IssuanceChargesPayableByEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this when reading JSON; it compares the incoming text to each wire string
		 * exactly, so matching is case-sensitive and "applicant" matches nothing.
		 */
		@JsonCreator
		public static IssuanceChargesPayableByEnum fromValue(String text) {
			for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unknown text and null text both reach this line, so the field becomes null instead
			// of the parse failing.
			return null;
		}
	}

	@JsonProperty("issuanceChargesPayableBy")
	private IssuanceChargesPayableByEnum issuanceChargesPayableBy = null;

	/**
	 * The party that will bear the overseas bank charges
	 */
	public enum OverseasChargesPayableByEnum {
		/**
		 * This enum has the same three wire strings as IssuanceChargesPayableByEnum but is a
		 * separate type with a different order, so BENEFICIARY has ordinal 0 here and 1 there, and
		 * a value of one enum cannot be assigned to the other.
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

	@JsonProperty("overseasChargesPayableBy")
	private OverseasChargesPayableByEnum overseasChargesPayableBy = null;

	/**
	 * Fluent form of the setter: it returns this, so calls chain, as in new
	 * Charge().issuanceChargesPayableBy(...).overseasChargesPayableBy(...).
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
		// getClass is used rather than instanceof, so a subclass instance never equals a plain
		// Charge, even when both fields match.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Charge charge = (Charge) o;
		return Objects.equals(this.issuanceChargesPayableBy, charge.issuanceChargesPayableBy)
				&& Objects.equals(this.overseasChargesPayableBy, charge.overseasChargesPayableBy);
	}

	/**
	 * Hashes the same two fields that equals compares, so equal objects get equal hashes; changing
	 * a field after the object is put in a hash set changes its hash.
	 */
	@Override
	public int hashCode() {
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
		// A null field prints as "null" instead of throwing; any other value has four spaces added
		// after each newline, so nested text lines up under its label.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
