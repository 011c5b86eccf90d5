/*
 * Holds the bank's acknowledgement of the instructions for an undertaking: a release date and
 * time, the principal and fee accounts, and the bank's own reference. It is a Jackson-mapped bean
 * with a getter, a setter and a chainable method returning this for each property, and NON_EMPTY
 * drops null and empty-string values when serializing. The two account properties are nested
 * objects that validation descends into through @Valid.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the message sent by the bank, acknowledging the instructions
 **/
@ApiModel(description = "Details of the message sent by the bank, acknowledging the instructions")

@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class BankMessage {

	@JsonProperty("releaseDateAndTime")
	private String releaseDateAndTime = null;

	@JsonProperty("principalAccount")
	private Account principalAccount = null;

	@JsonProperty("feeAccount")
	private Account feeAccount = null;

	@JsonProperty("bankReference")
	private String bankReference = null;

	/**
	 * releaseDateAndTime is kept as a plain string. Nothing here parses it or checks it against
	 * the yyyy-mm-dd form given in the getter's documentation, so any text is stored and compared
	 * as is.
	 */
	public BankMessage releaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
		return this;
	}

	/**
	 * Date on which the undertaking was released by the bank, in ISO 8601 format
	 * yyyy-mm-dd, along with the time
	 * 
	 * @return releaseDateAndTime
	 **/
	@ApiModelProperty(value = "Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd, along with the time")

	@Valid

	public String getReleaseDateAndTime() {
		return releaseDateAndTime;
	}

	public void setReleaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
	}

	public BankMessage principalAccount(Account principalAccount) {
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

	public BankMessage feeAccount(Account feeAccount) {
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

	/**
	 * No length or pattern constraint is declared on bankReference, so validation accepts it at
	 * any length.
	 */
	public BankMessage bankReference(String bankReference) {
		this.bankReference = bankReference;
		return this;
	}

	/**
	 * The reference id for the undertaking, that has been assigned by the Bank
	 * 
	 * @return bankReference
	 **/
	@ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")

	public String getBankReference() {
		return bankReference;
	}

	public void setBankReference(String bankReference) {
		this.bankReference = bankReference;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Rejects null and any object of another runtime class, subclasses included, before
		// casting.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BankMessage bankMessage = (BankMessage) o;
		return Objects.equals(this.releaseDateAndTime, bankMessage.releaseDateAndTime)
				&& Objects.equals(this.principalAccount, bankMessage.principalAccount)
				&& Objects.equals(this.feeAccount, bankMessage.feeAccount)
				&& Objects.equals(this.bankReference, bankMessage.bankReference);
	}

	@Override
	public int hashCode() {
		// Built from the same four fields that equals compares, so two equal messages always share
		// a hash code and behave consistently as map keys or set members.
		return Objects.hash(releaseDateAndTime, principalAccount, feeAccount, bankReference);
	}

	@Override
	public java.lang.String toString() {

		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append("class BankMessage {\n");

		// Each field goes through toIndentedString, so nested account output is indented under its
		// label and a null field prints as null.
		sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
		sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
		sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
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
		// For example, nested text with two line breaks gains four spaces at the start of its
		// second and third lines, while the first line follows the label directly.
		return o.toString().replace("\n", "\n    ");
	}
}
