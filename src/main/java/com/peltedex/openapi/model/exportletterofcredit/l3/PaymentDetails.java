/*
 * Carries how an export letter of credit is paid out: a bank name and address, the payment method,
 * draft details, the bank drafts are drawn on, and a second address. The payment method is a fixed
 * set of constants that Jackson reads and writes through their hyphenated text rather than the
 * Java names. Length limits apply to the name and draft strings, and validation cascades into both
 * nested addresses. Chaining setters return the instance, and equals, hashCode and toString cover
 * all six fields.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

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

@ApiModel(description = "Payment details object definition")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PaymentDetails {

	public enum CreditAvailableByEnum {
		SIGHT_PAYMENT("SIGHT-PAYMENT"),
		ACCEPTANCE("ACCEPTANCE"),
		NEGOTIATION("NEGOTIATION"),
		DEFERRED_PAYMENT("DEFERRED-PAYMENT"),
		MIXED_PAYMENT("MIXED-PAYMENT");
		private String value;
		CreditAvailableByEnum(String s) { this.value = s; }
		@Override
		@JsonValue
		public String toString() { return String.valueOf(value); }
		/**
		 * Reading JSON goes through this lookup, which scans the constants for an exact,
		 * case-sensitive match: "DEFERRED-PAYMENT" gives DEFERRED_PAYMENT, while
		 * "DEFERRED_PAYMENT" or "sight-payment" match nothing.
		 */
		@JsonCreator
		public static CreditAvailableByEnum fromValue(String text) {
			for (CreditAvailableByEnum b : CreditAvailableByEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unmatched text, or null, returns null instead of throwing, so an unknown payment
			// method in JSON leaves creditAvailableBy null.
			return null;
		}
	}

	@JsonProperty("bankName")
	private String bankName = null;

	@JsonProperty("bankAddress")
	private Address bankAddress = null;

	@JsonProperty("creditAvailableBy")
	private CreditAvailableByEnum creditAvailableBy = null;

	@JsonProperty("draftDetails")
	private String draftDetails = null;

	@JsonProperty("draftsDrawnOnBank")
	private String draftsDrawnOnBank = null;

	@JsonProperty("address")
	private Address address = null;

	public PaymentDetails bankName(String bankName) {
		this.bankName = bankName;
		return this;
	}

	/**
	 * The name of the bank with which the credit would be available, in case of
	 * Other
	 *
	 * @return bankName
	 **/
	@ApiModelProperty(example = "ABC Bank", value = "The name of the bank with which the credit would be available, in case of Other")
	@Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
	public String getBankName() {
		// Limited to 35 characters; a 36-character name fails under the NAME_MESSAGE_SIZE key,
		// which draftsDrawnOnBank shares.
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public PaymentDetails bankAddress(Address bankAddress) {
		this.bankAddress = bankAddress;
		return this;
	}

	/**
	 * Get bankAddress
	 *
	 * @return bankAddress
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public Address getBankAddress() {
		// @Valid cascades validation into the bank Address, so its constraints are checked with
		// this object; a null address is skipped.
		return bankAddress;
	}

	public void setBankAddress(Address bankAddress) {
		this.bankAddress = bankAddress;
	}

	public PaymentDetails creditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
		this.creditAvailableBy = creditAvailableBy;
		return this;
	}

	/**
	 * The payment method through which the letter of credit is made available to
	 * Beneficiary.
	 *
	 * @return creditAvailableBy
	 **/
	@ApiModelProperty(value = "-> The payment method through which the letter of credit is made available to Beneficiary.")

	public CreditAvailableByEnum getCreditAvailableBy() {
		// No constraint sits on this getter, so any constant or null passes validation.
		return creditAvailableBy;
	}

	public void setCreditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
		this.creditAvailableBy = creditAvailableBy;
	}

	public PaymentDetails draftDetails(String draftDetails) {
		this.draftDetails = draftDetails;
		return this;
	}

	/**
	 * The details of draft
	 *
	 * @return draftDetails
	 **/
	@ApiModelProperty(example = "28-12-2020", value = "The payment details for the letter of credit")
	@Size(max = 140)
	public String getDraftDetails() {
		// Plain text capped at 140 characters; although the example looks like a date it is not
		// parsed or checked as one.
		return draftDetails;
	}

	public void setDraftDetails(String draftDetails) {
		this.draftDetails = draftDetails;
	}

	public PaymentDetails draftsDrawnOnBank(String draftsDrawnOnBank) {
		this.draftsDrawnOnBank = draftsDrawnOnBank;
		return this;
	}

	/**
	 * The name of the bank with which the credit would be available, in case of
	 * Other. This will be a mandatory field in case the draftsDrawnOn is sent as
	 * OTHER
	 *
	 * @return draftsDrawnOnBank
	 **/
	@ApiModelProperty(example = "ABC Bank", value = "The name of the bank with which the credit would be available, in case of Other. This will be a mandatory field in case the draftsDrawnOn is sent as OTHER")
	@Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
	public String getDraftsDrawnOnBank() {
		// Only the 35-character limit is checked here; null passes whatever the other fields hold.
		return draftsDrawnOnBank;
	}

	public void setDraftsDrawnOnBank(String draftsDrawnOnBank) {
		this.draftsDrawnOnBank = draftsDrawnOnBank;
	}

	public PaymentDetails address(Address address) {
		this.address = address;
		return this;
	}

	/**
	 * Get address
	 *
	 * @return address
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public Address getAddress() {
		// Second nested address, cascaded by @Valid like bankAddress and compared, hashed and
		// printed separately from it.
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PaymentDetails paymentDetails = (PaymentDetails) o;
		// Each enum constant exists once, so comparing creditAvailableBy reduces to identity; the
		// two addresses compare through their own equals.
		return Objects.equals(this.bankName, paymentDetails.bankName)
				&& Objects.equals(this.bankAddress, paymentDetails.bankAddress)
				&& Objects.equals(this.creditAvailableBy, paymentDetails.creditAvailableBy)
				&& Objects.equals(this.draftDetails, paymentDetails.draftDetails)
				&& Objects.equals(this.draftsDrawnOnBank, paymentDetails.draftsDrawnOnBank)
				&& Objects.equals(this.address, paymentDetails.address);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal instances hash alike.
		return Objects.hash(bankName, bankAddress, creditAvailableBy, draftDetails, draftsDrawnOnBank, address);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class PaymentDetails {\n");

		sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
		sb.append("    bankAddress: ").append(toIndentedString(bankAddress)).append("\n");
		// The enum prints through its overridden toString, so the hyphenated text such as
		// MIXED-PAYMENT appears rather than the constant name.
		sb.append("    creditAvailableBy: ").append(toIndentedString(creditAvailableBy)).append("\n");
		sb.append("    draftDetails: ").append(toIndentedString(draftDetails)).append("\n");
		sb.append("    draftsDrawnOnBank: ").append(toIndentedString(draftsDrawnOnBank)).append("\n");
		sb.append("    address: ").append(toIndentedString(address)).append("\n");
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
		// Nested Address text gets four extra spaces after each newline so it sits under its field
		// line.
		return o.toString().replace("\n", "\n    ");
	}
}
