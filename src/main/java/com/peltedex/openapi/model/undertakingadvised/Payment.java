/*
 * Carries two payment choices for an undertaking, each a nested enum that converts between
 * constants and hyphenated wire strings in both directions. Fields are set through chaining
 * methods that return this or through plain setters. Jackson reads and writes them under the keys
 * fixed by @JsonProperty. Unknown enum text deserializes to null, and null fields are left out of
 * the JSON because of the NON_EMPTY rule.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Payment details for the undertaking. This section is only available if the
 * Form of Undertaking is set to STANDBY-LETTER-OF-CREDIT
 */
@ApiModel(description = "Payment details for the undertaking. This section is only available if the Form of Undertaking is set to STANDBY-LETTER-OF-CREDIT")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)public class Payment {
	/**
	 * Specifies the bank with which the payment will be available
	 */
	public enum BankTypeEnum {
		/**
		 * The wire form uses hyphens, so ANY_BANK is sent and received as "ANY-BANK".
		 */
		ADVISING_BANK("ADVISING-BANK"), ISSUING_BANK("ISSUING-BANK"), ANY_BANK("ANY-BANK");

		private String value;

		BankTypeEnum(String value) {
			this.value = value;
		}

		@Override

		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this when reading bankType. Matching is exact and case-sensitive, so
		 * "advising-bank" finds no constant.
		 */
		@JsonCreator
		public static BankTypeEnum fromValue(String text) {
			for (BankTypeEnum b : BankTypeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// No match, including null input, returns null, which leaves bankType null instead of
			// failing the read.
			return null;
		}
	}

	/**
	 * Specifies the method of credit availability
	 */
	public enum CreditAvailableByEnum {
		/**
		 * Uses the same mapping, so ON_DEMAND travels as "ON-DEMAND" and PAYMENT as "PAYMENT". The
		 * lookup follows the same exact-match, null-on-miss rule.
		 */
		ON_DEMAND("ON-DEMAND"), PAYMENT("PAYMENT");

		private String value;

		CreditAvailableByEnum(String value) {
			this.value = value;
		}

		@Override

		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static CreditAvailableByEnum fromValue(String text) {
			for (CreditAvailableByEnum b : CreditAvailableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("bankType")
	private BankTypeEnum bankType = null;

	@JsonProperty("creditAvailableBy")
	private CreditAvailableByEnum creditAvailableBy = null;

	/**
	 * Returns this so calls chain, as in new
	 * Payment().bankType(BankTypeEnum.ISSUING_BANK).creditAvailableBy(CreditAvailableByEnum.PAYMENT).
	 */
	public Payment bankType(BankTypeEnum bankType) {
		this.bankType = bankType;
		return this;
	}

	/**
	 * Specifies the bank with which the payment will be available
	 * 
	 * @return bankType
	 **/
	@ApiModelProperty(value = "Specifies the bank with which the payment will be available")

	public BankTypeEnum getBankType() {
		return bankType;
	}

	public void setBankType(BankTypeEnum bankType) {
		this.bankType = bankType;
	}

	public Payment creditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
		this.creditAvailableBy = creditAvailableBy;
		return this;
	}

	/**
	 * Specifies the method of credit availability
	 * 
	 * @return creditAvailableBy
	 **/
	@ApiModelProperty(value = "Specifies the method of credit availability")

	public CreditAvailableByEnum getCreditAvailableBy() {
		return creditAvailableBy;
	}

	public void setCreditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
		this.creditAvailableBy = creditAvailableBy;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison means a subclass instance is never equal to a Payment.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Payment payment = (Payment) o;
		// Enum constants are singletons, so Objects.equals here amounts to a null-safe identity
		// check on both fields.
		return Objects.equals(this.bankType, payment.bankType)
				&& Objects.equals(this.creditAvailableBy, payment.creditAvailableBy);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects give equal hash codes.
		return Objects.hash(bankType, creditAvailableBy);
	}

	@Override
	public String toString() {
		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class Payment {\n");

		sb.append("    bankType: ").append(toIndentedString(bankType)).append("\n");
		sb.append("    creditAvailableBy: ").append(toIndentedString(creditAvailableBy)).append("\n");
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
		// Indents every line after the first by four spaces, so multi-line values line up inside
		// the braces.
		return o.toString().replace("\n", "\n    ");
	}
}
