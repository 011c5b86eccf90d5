/*
 * Holds the payment terms of an export letter of credit as a mutable bean that Jackson reads from
 * and writes to JSON, with each field mapped by its @JsonProperty name. Values arrive either
 * through the void setters or through the same-named fluent methods, which assign and return this
 * so calls can be chained, for example new PaymentDetails().bankName("ABC
 * Bank").creditAvailableBy(CreditAvailableByEnum.NEGOTIATION). Bean Validation constraints sit on
 * the getters, and @Valid on both Address getters carries validation into those nested objects.
 * Because of NON_EMPTY inclusion, null fields and empty strings are left out of the JSON written
 * for this object. equals, hashCode and toString all cover the same six fields.
 */
package com.peltedex.openapi.model.exportletterofcredit;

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
 * Payment details object definition
 */
@ApiModel(description = "Payment details object definition")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class PaymentDetails {

	/**
	 * Wire values use hyphens where the constant names use underscores, so JSON carries
	 * "DEFERRED-PAYMENT" while Java code refers to DEFERRED_PAYMENT.
	 */
	public enum CreditAvailableByEnum {
		SIGHT_PAYMENT("SIGHT-PAYMENT"),
		
		ACCEPTANCE("ACCEPTANCE"),
		
		NEGOTIATION("NEGOTIATION"),
		
		DEFERRED_PAYMENT("DEFERRED-PAYMENT"),
		
		MIXED_PAYMENT("MIXED-PAYMENT");

		/**
		 * The exact text written to JSON and matched when reading it back; set once by the
		 * constructor.
		 */
		private String value;

		private CreditAvailableByEnum(String text) {
			value = text;
		}

		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this factory to turn an incoming JSON string into a constant.
		 */
		@JsonCreator
		public static CreditAvailableByEnum fromValue(String text) {
			CreditAvailableByEnum[] constants = values();
			int length = constants.length;

			// A linear scan with exact, case-sensitive comparison: "MIXED-PAYMENT" returns
			// MIXED_PAYMENT, while "MIXED_PAYMENT" or "mixed-payment" matches no constant.
			for (int i = 0; i < length; ++i) {
				CreditAvailableByEnum b = constants[i];
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}

			// Unknown or null text yields null instead of an exception, so unrecognised input
			// leaves creditAvailableBy null.
			return null;
		}
	}

	@JsonProperty("bankName")

	private String bankName = null;

	@JsonProperty("bankAddress")

	private Address bankAddress = null;

	/**
	 * Bound through CreditAvailableByEnum.fromValue, so only the five hyphenated wire values
	 * produce a non-null constant.
	 */
	@JsonProperty("creditAvailableBy")

	private CreditAvailableByEnum creditAvailableBy = null;

	/**
	 * Held as a plain String of at most 140 characters; despite the date-like example, nothing
	 * here parses or checks a date format.
	 */
	@JsonProperty("draftDetails")

	private String draftDetails = null;

	/**
	 * Shares the 35-character limit and message key with bankName.
	 */
	@JsonProperty("draftsDrawnOnBank")

	private String draftsDrawnOnBank = null;

	@JsonProperty("address")

	private Address address = null;

	/**
	 * Same assignment as setBankName but returns this so several fields can be set in one
	 * expression.
	 */
	public PaymentDetails bankName(String bankName) {
		this.bankName = bankName;
		return this;
	}

	/**
	 * The name of the bank with which the credit would be available, in case of Other
	 * 
	 * @return bankName
	 */
	@ApiModelProperty(example = "ABC Bank", value = "The name of the bank with which the credit would be available, in case of Other")
	@Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
	public String getBankName() {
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
	 */
	@ApiModelProperty(value = "")

	@Valid

	public Address getBankAddress() {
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
	 * -&gt; The payment method through which the letter of credit is made available
	 * to Beneficiary.
	 * 
	 * @return creditAvailableBy
	 */
	@ApiModelProperty(value = "-> The payment method through which the letter of credit is made available to Beneficiary.")

	public CreditAvailableByEnum getCreditAvailableBy() {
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
	 * The payment details for the letter of credit
	 * 
	 * @return draftDetails
	 */
	@ApiModelProperty(example = "28-12-2020", value = "The payment details for the letter of credit")
	@Size(max = 140)
	public String getDraftDetails() {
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
	 */
	@ApiModelProperty(example = "ABC Bank", value = "The name of the bank with which the credit would be available, in case of Other. This will be a mandatory field in case the draftsDrawnOn is sent as OTHER")
	@Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
	public String getDraftsDrawnOnBank() {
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
	 */
	@ApiModelProperty(value = "")

	@Valid

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means an instance of a subclass never
		// equals a PaymentDetails, even with identical fields.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PaymentDetails paymentDetails = (PaymentDetails) o;
		// Objects.equals treats two nulls as equal, so two freshly created, empty objects compare
		// equal.
		return Objects.equals(this.bankName, paymentDetails.bankName)
				&& Objects.equals(this.bankAddress, paymentDetails.bankAddress)
				&& Objects.equals(this.creditAvailableBy, paymentDetails.creditAvailableBy)
				&& Objects.equals(this.draftDetails, paymentDetails.draftDetails)
				&& Objects.equals(this.draftsDrawnOnBank, paymentDetails.draftsDrawnOnBank)
				&& Objects.equals(this.address, paymentDetails.address);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal objects always produce the same hash
		// code.
		return Objects.hash(bankName, bankAddress, creditAvailableBy, draftDetails, draftsDrawnOnBank, address);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class PaymentDetails {\n");

		sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
		sb.append("    bankAddress: ").append(toIndentedString(bankAddress)).append("\n");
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
	private String toIndentedString(Object o) {
		// A null field prints as the text "null" instead of throwing.
		if (o == null) {
			return "null";
		}
		// Adds four spaces after every line break so a nested Address's multi-line toString stays
		// aligned under its label: "a\nb" becomes "a\n    b".
		return o.toString().replace("\n", "\n    ");
	}
}
