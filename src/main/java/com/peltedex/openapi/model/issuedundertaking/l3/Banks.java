/*
 * Groups the banks taking part in an undertaking: the recipient bank's name, the issuer's
 * reference, and the issuing, advising, advise-through and confirming bank objects. It is a
 * Jackson-mapped bean with a getter, a setter and a chainable method for each property, and
 * NON_EMPTY omits nulls and empty strings from output. Validation caps the two strings at 35 and
 * 64 characters and cascades into the four nested bank objects through @Valid. equals, hashCode
 * and toString each cover all six fields in the same order.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the banks involved in the undertaking
 **/
@ApiModel(description = "Details of the banks involved in the undertaking")

@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Banks {

	@JsonProperty("recipientBankName")
	private String recipientBankName = null;

	/**
	 * Validated to at most 64 characters; the example UTI235403023 uses 12.
	 */
	@JsonProperty("issuersReference")
	private String issuersReference = null;

	/**
	 * The issuing bank uses the IssuingBank type, while the advising, advise-through and
	 * confirming banks use Bank. Each one is validated in cascade through its getter.
	 */
	@JsonProperty("issuingBank")
	private IssuingBank issuingBank = null;

	@JsonProperty("advisingBank")
	private Bank advisingBank = null;

	@JsonProperty("adviseThroughBank")
	private Bank adviseThroughBank = null;

	/**
	 * This confirmingBank is a separate field from the one held in Confirmation, and nothing here
	 * keeps the two in step.
	 */
	@JsonProperty("confirmingBank")
	private Bank confirmingBank = null;

	public Banks recipientBankName(String recipientBankName) {
		this.recipientBankName = recipientBankName;
		return this;
	}

	/**
	 * The unique name of the bank to whom the request of undertaking will be sent.
	 * This may or may not be the issuing bank
	 * 
	 * @return recipientBankName
	 **/
	@ApiModelProperty(example = "ABCBANK", value = "The unique name of the bank to whom the request of undertaking will be sent. This may or may not be the issuing bank")

	@Size(max = 35)
	public String getRecipientBankName() {
		return recipientBankName;
	}

	public void setRecipientBankName(String recipientBankName) {
		this.recipientBankName = recipientBankName;
	}

	public Banks issuersReference(String issuersReference) {
		this.issuersReference = issuersReference;
		return this;
	}

	/**
	 * The reference id assigned to the undertaking by the issuing bank
	 * 
	 * @return issuersReference
	 **/
	@ApiModelProperty(example = "UTI235403023", value = "The reference id assigned to the undertaking by the issuing bank")

	@Size(max = 64)
	public String getIssuersReference() {
		return issuersReference;
	}

	public void setIssuersReference(String issuersReference) {
		this.issuersReference = issuersReference;
	}

	public Banks issuingBank(IssuingBank issuingBank) {
		this.issuingBank = issuingBank;
		return this;
	}

	/**
	 * Get issuingBank
	 * 
	 * @return issuingBank
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public IssuingBank getIssuingBank() {
		return issuingBank;
	}

	public void setIssuingBank(IssuingBank issuingBank) {
		this.issuingBank = issuingBank;
	}

	/**
	 * Chainable setter: new Banks().recipientBankName(n).issuingBank(i).advisingBank(a) builds a
	 * partly filled object whose unset fields stay null and are left out of the JSON.
	 */
	public Banks advisingBank(Bank advisingBank) {
		this.advisingBank = advisingBank;
		return this;
	}

	/**
	 * Get advisingBank
	 * 
	 * @return advisingBank
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Bank getAdvisingBank() {
		return advisingBank;
	}

	public void setAdvisingBank(Bank advisingBank) {
		this.advisingBank = advisingBank;
	}

	public Banks adviseThroughBank(Bank adviseThroughBank) {
		this.adviseThroughBank = adviseThroughBank;
		return this;
	}

	/**
	 * Get adviseThroughBank
	 * 
	 * @return adviseThroughBank
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Bank getAdviseThroughBank() {
		return adviseThroughBank;
	}

	public void setAdviseThroughBank(Bank adviseThroughBank) {
		this.adviseThroughBank = adviseThroughBank;
	}

	public Banks confirmingBank(Bank confirmingBank) {
		this.confirmingBank = confirmingBank;
		return this;
	}

	/**
	 * Get confirmingBank
	 * 
	 * @return confirmingBank
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Bank getConfirmingBank() {
		return confirmingBank;
	}

	public void setConfirmingBank(Bank confirmingBank) {
		this.confirmingBank = confirmingBank;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing with getClass keeps equals symmetric, since a subclass instance and a plain
		// Banks never compare equal.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Banks banks = (Banks) o;
		return Objects.equals(this.recipientBankName, banks.recipientBankName)
				&& Objects.equals(this.issuersReference, banks.issuersReference)
				&& Objects.equals(this.issuingBank, banks.issuingBank)
				&& Objects.equals(this.advisingBank, banks.advisingBank)
				&& Objects.equals(this.adviseThroughBank, banks.adviseThroughBank)
				&& Objects.equals(this.confirmingBank, banks.confirmingBank);
	}

	@Override
	public int hashCode() {
		// Uses Objects.hash over all six fields, which tolerates nulls and follows the same order
		// as equals.
		return Objects.hash(recipientBankName, issuersReference, issuingBank, advisingBank, adviseThroughBank,
				confirmingBank);
	}

	@Override
	public java.lang.String toString() {

		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class Banks {\n");

		sb.append("    recipientBankName: ").append(toIndentedString(recipientBankName)).append("\n");
		sb.append("    issuersReference: ").append(toIndentedString(issuersReference)).append("\n");
		// Nested bank objects print their own multi-line text, which toIndentedString shifts right
		// under this label.
		sb.append("    issuingBank: ").append(toIndentedString(issuingBank)).append("\n");
		sb.append("    advisingBank: ").append(toIndentedString(advisingBank)).append("\n");
		sb.append("    adviseThroughBank: ").append(toIndentedString(adviseThroughBank)).append("\n");
		sb.append("    confirmingBank: ").append(toIndentedString(confirmingBank)).append("\n");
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
		// Each newline becomes a newline plus four spaces, so a block nested two levels deep ends
		// up indented by eight.
		return o.toString().replace("\n", "\n    ");
	}
}
