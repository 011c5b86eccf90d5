/*
 * Carries the part of the bank's message that applies to the master letter-of-credit transaction:
 * status, references, comment, reply date and an optional Claim, without the user and release-time
 * fields of BankMessage. Jackson maps each field by its @JsonProperty name, and under NON_EMPTY it
 * writes only non-empty values. Bean validation applies the @Size limits on the getters and
 * cascades into the Claim through @Valid. Fluent methods and setters fill the same six fields, and
 * equals, hashCode and toString cover all six.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the message sent by the bank applicable for the master transaction
 */
@ApiModel(description = "Details of the message sent by the bank applicable for the master transaction")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankMessageMaster {

	/**
	 * All six fields default to null, which NON_EMPTY output leaves out, so only set fields appear
	 * in the JSON.
	 */
	@JsonProperty("status")
	private String status = null;

	@JsonProperty("bankReference")
	private String bankReference = null;

	@JsonProperty("bankComment")
	private String bankComment = null;

	@JsonProperty("documentReference")
	private String documentReference = null;

	@JsonProperty("claim")
	private Claim claim = null;

	@JsonProperty("latestAnswerDate")
	private String latestAnswerDate = null;

	/**
	 * Stores the value and returns this so fields can be chained, as in new
	 * BankMessageMaster().status("NEW").bankReference(ref).
	 */
	public BankMessageMaster status(String status) {
		this.status = status;
		return this;
	}
	
	/**
	 * The status of the last processed step for the undertaking
	 * 
	 * @return status
	 */
	@ApiModelProperty(example = "NEW", value = "The status of the last processed step for the undertaking")

	@Size(max = 20)
	public String getStatus() {
		// @Size(max = 20) rejects a longer status; null passes because @Size does not check null
		// values.
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BankMessageMaster bankReference(String bankReference) {
		this.bankReference = bankReference;
		return this;
	}
	
	/**
	 * The master reference for the transaction, that has been assigned by the bank
	 * 
	 * @return bankReference
	 */
	@ApiModelProperty(example = "ILC/BWW/11/0003", value = "The master reference for the transaction, that has been assigned by the bank")

	@Size(max = 64)
	public String getBankReference() {
		// Limited to 64 characters; the example "ILC/BWW/11/0003" has 15 and passes.
		return bankReference;
	}

	public void setBankReference(String bankReference) {
		this.bankReference = bankReference;
	}

	public BankMessageMaster bankComment(String bankComment) {
		this.bankComment = bankComment;
		return this;
	}
	
	/**
	 * Contains any comments made by the bank while releasing this event
	 * 
	 * @return bankComment
	 */
	@ApiModelProperty(example = "This is an advice of a new undertaking, sent dated 2020-03-27", value = "Contains any comments made by the bank while releasing this event")

	@Size(max = 780)
	public String getBankComment() {
		// Allows up to 780 characters, the same limit as the comment in BankMessage.
		return bankComment;
	}

	public void setBankComment(String bankComment) {
		this.bankComment = bankComment;
	}

	public BankMessageMaster documentReference(String documentReference) {
		this.documentReference = documentReference;
		return this;
	}
	
	/**
	 * The document reference number as provided by the back office
	 * 
	 * @return documentReference
	 */
	@ApiModelProperty(example = "12345678AB", value = "The document reference number as provided by the back office")

	@Size(max = 20)
	public String getDocumentReference() {
		// Limited to 20 characters; the example "12345678AB" has 10.
		return documentReference;
	}

	public void setDocumentReference(String documentReference) {
		this.documentReference = documentReference;
	}

	public BankMessageMaster claim(Claim claim) {
		this.claim = claim;
		return this;
	}

	/**
	 * Get claim
	 * 
	 * @return claim
	 */
	@ApiModelProperty(value = "")

	@Valid

	public Claim getClaim() {
		// @Valid makes validation of this object continue into the returned Claim whenever it is
		// not null.
		return claim;
	}

	public void setClaim(Claim claim) {
		this.claim = claim;
	}

	public BankMessageMaster latestAnswerDate(String latestAnswerDate) {
		this.latestAnswerDate = latestAnswerDate;
		return this;
	}
	
	/**
	 * Date by which the bank expects a response for the action initiated, in ISO 8601 format yyyy-mm-dd
	 * 
	 * @return latestAnswerDate
	 */
	@ApiModelProperty(example = "2020-12-31", value = "Date by which the bank expects a response for the action initiated, in ISO 8601 format yyyy-mm-dd")

	@Valid
	public String getLatestAnswerDate() {
		// Only @Valid applies here, so bean validation checks neither the length nor the
		// yyyy-mm-dd form of this string.
		return latestAnswerDate;
	}

	public void setLatestAnswerDate(String latestAnswerDate) {
		this.latestAnswerDate = latestAnswerDate;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The exact-class check keeps a subclass instance from ever equalling a BankMessageMaster.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BankMessageMaster bankMessageMaster = (BankMessageMaster) o;
		// Equal only when all six fields match pairwise, with two nulls counting as a match.
		return Objects.equals(this.status, bankMessageMaster.status)
				&& Objects.equals(this.bankReference, bankMessageMaster.bankReference)
				&& Objects.equals(this.bankComment, bankMessageMaster.bankComment)
				&& Objects.equals(this.documentReference, bankMessageMaster.documentReference)
				&& Objects.equals(this.claim, bankMessageMaster.claim)
				&& Objects.equals(this.latestAnswerDate, bankMessageMaster.latestAnswerDate);
	}

	@Override
	public int hashCode() {
		// Uses the same six fields as equals, so equal instances hash alike.
		return Objects.hash(status, bankReference, bankComment, documentReference, claim, latestAnswerDate);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Emits one indented "name: value" line per field in declaration order, wrapped in "class
		// BankMessageMaster {" and "}".
		sb.append("class BankMessageMaster {\n");

		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
		sb.append("    bankComment: ").append(toIndentedString(bankComment)).append("\n");
		sb.append("    documentReference: ").append(toIndentedString(documentReference)).append("\n");
		sb.append("    claim: ").append(toIndentedString(claim)).append("\n");
		sb.append("    latestAnswerDate: ").append(toIndentedString(latestAnswerDate)).append("\n");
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
		// Adds four spaces after each newline so nested multi-line values such as the claim line
		// up under their label; a null field prints as null.
		return o.toString().replace("\n", "\n    ");
	}

}
