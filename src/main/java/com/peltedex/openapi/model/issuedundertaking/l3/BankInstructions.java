/*
 * Holds the bank instructions part of an issued undertaking as a mutable bean that Jackson maps to
 * and from JSON. Each property has a getter, a setter and a chainable method that returns the same
 * instance. Validation cascades into the nested delivery, account and delivery-to objects through
 * @Valid on their getters, and caps the free-text field at 210 characters. Because of NON_EMPTY,
 * null properties and empty strings are left out of the serialized JSON. equals, hashCode and
 * toString all read the same five fields, so a new field has to be added to all three.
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
 * Instructions to the bank
 **/
@ApiModel(description = "Instructions to the bank")

@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class BankInstructions {

	@JsonProperty("deliveryOfUndertaking")
	private DeliveryOfUndertaking deliveryOfUndertaking = null;

	/**
	 * Principal and fee accounts share the Account type but are separate references, set
	 * independently of each other.
	 */
	@JsonProperty("principalAccount")
	private Account principalAccount = null;

	@JsonProperty("feeAccount")
	private Account feeAccount = null;

	@JsonProperty("deliveryTo")
	private DeliveryTo deliveryTo = null;

	@JsonProperty("otherInformation")
	private String otherInformation = null;

	/**
	 * This is the chainable form of the setter: it returns this, so an instance can be built as
	 * new BankInstructions().deliveryOfUndertaking(d).feeAccount(a).
	 */
	public BankInstructions deliveryOfUndertaking(DeliveryOfUndertaking deliveryOfUndertaking) {
		this.deliveryOfUndertaking = deliveryOfUndertaking;
		return this;
	}

	/**
	 * Get deliveryOfUndertaking
	 * 
	 * @return deliveryOfUndertaking
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public DeliveryOfUndertaking getDeliveryOfUndertaking() {
		return deliveryOfUndertaking;
	}

	public void setDeliveryOfUndertaking(DeliveryOfUndertaking deliveryOfUndertaking) {
		this.deliveryOfUndertaking = deliveryOfUndertaking;
	}

	public BankInstructions principalAccount(Account principalAccount) {
		this.principalAccount = principalAccount;
		return this;
	}

	/**
	 * Principal account
	 * 
	 * @return principalAccount
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Account getPrincipalAccount() {
		return principalAccount;
	}

	public void setPrincipalAccount(Account principalAccount) {
		this.principalAccount = principalAccount;
	}

	public BankInstructions feeAccount(Account feeAccount) {
		this.feeAccount = feeAccount;
		return this;
	}

	/**
	 * Fee account
	 * 
	 * @return feeAccount
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public Account getFeeAccount() {
		return feeAccount;
	}

	public void setFeeAccount(Account feeAccount) {
		this.feeAccount = feeAccount;
	}

	public BankInstructions deliveryTo(DeliveryTo deliveryTo) {
		this.deliveryTo = deliveryTo;
		return this;
	}

	/**
	 * Get deliveryTo
	 * 
	 * @return deliveryTo
	 **/
	@ApiModelProperty(value = "")

	@Valid

	public DeliveryTo getDeliveryTo() {
		return deliveryTo;
	}

	public void setDeliveryTo(DeliveryTo deliveryTo) {
		this.deliveryTo = deliveryTo;
	}

	public BankInstructions otherInformation(String otherInformation) {
		this.otherInformation = otherInformation;
		return this;
	}

	/**
	 * Allows for the specification of any related information to the bank
	 * 
	 * @return otherInformation
	 **/
	@ApiModelProperty(example = "Please ensure that the fax is only sent between 0900 hrs. and 1700 hrs. South Africa Standard Time", value = "Allows for the specification of any related information to the bank")

	@Size(max = 210)
	public String getOtherInformation() {
		// Bean Validation counts characters here, so a 211-character string fails the @Size check.
		// Null passes it, which keeps the field optional.
		return otherInformation;
	}

	public void setOtherInformation(String otherInformation) {
		this.otherInformation = otherInformation;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing with getClass rather than instanceof means a subclass instance never equals a
		// plain BankInstructions, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BankInstructions bankInstructions = (BankInstructions) o;
		return Objects.equals(this.deliveryOfUndertaking, bankInstructions.deliveryOfUndertaking)
				&& Objects.equals(this.principalAccount, bankInstructions.principalAccount)
				&& Objects.equals(this.feeAccount, bankInstructions.feeAccount)
				&& Objects.equals(this.deliveryTo, bankInstructions.deliveryTo)
				&& Objects.equals(this.otherInformation, bankInstructions.otherInformation);
	}

	@Override
	public int hashCode() {
		// Hashes the fields in the same order that equals compares them, and Objects.hash accepts
		// null fields without error.
		return Objects.hash(deliveryOfUndertaking, principalAccount, feeAccount, deliveryTo, otherInformation);
	}

	@Override
	public java.lang.String toString() {

		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class BankInstructions {\n");

		sb.append("    deliveryOfUndertaking: ").append(toIndentedString(deliveryOfUndertaking)).append("\n");
		sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
		sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
		sb.append("    deliveryTo: ").append(toIndentedString(deliveryTo)).append("\n");
		sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private java.lang.String toIndentedString(java.lang.Object o) {
		// A null field prints as the word null instead of making toString throw.
		if (o == null) {
			return "null";
		}
		// Adds four spaces after each newline in the nested text. A nested block whose inner lines
		// already start with four spaces comes out with those lines at eight and its closing brace
		// at four, so it sits under its field label.
		return o.toString().replace("\n", "\n    ");
	}
}
