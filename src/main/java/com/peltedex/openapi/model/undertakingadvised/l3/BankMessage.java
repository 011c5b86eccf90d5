/*
 * Carries the bank's side of a message about an undertaking: the release time, the status of the
 * last step, the bank's reference and a comment, all held as strings. Jackson maps the fields
 * through their @JsonProperty names and drops null or empty ones when writing. The length limits
 * on the getters apply only when a validator checks the object. Each field has a chaining setter
 * and a plain setter, and equals, hashCode and toString cover the same four fields.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the message sent by the bank
 */
@ApiModel(description = "Details of the message sent by the bank")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankMessage  {

	/**
	 * Held as plain text, so Jackson copies whatever string arrives without parsing it as a date
	 * or time.
	 */
	@JsonProperty("releaseDateAndTime")
	private String releaseDateAndTime = null;

	@JsonProperty("status")
	private String status = null;

	@JsonProperty("bankReference")
	private String bankReference = null;

	@JsonProperty("bankComment")
	private String bankComment = null;

	/**
	 * Returns this so calls can be chained, and it writes the same field as setReleaseDateAndTime.
	 */
	public BankMessage releaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
		return this;
	}

	/**
	 * Date and time at which the bank released the undertaking
	 * @return releaseDateAndTime
	 **/
	@ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the undertaking was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")

	@Valid
	public String getReleaseDateAndTime() {
		return releaseDateAndTime;
	}

	public void setReleaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
	}

	public BankMessage status(String status) {
		this.status = status;
		return this;
	}

	/**
	 * Status of the last processed step for the undertaking
	 * @return status
	 **/
	@ApiModelProperty(example = "NEW", value = "The status of the last processed step for the undertaking")

	@Size(max=20)
	public String getStatus() {
		// Capped at 20 characters by @Size, and null passes validation.
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BankMessage bankReference(String bankReference) {
		this.bankReference = bankReference;
		return this;
	}

	/**
	 * Reference assigned to the undertaking by the bank
	 * @return bankReference
	 **/
	@ApiModelProperty(example = "UTR50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")

	@Size(max=35)
	public String getBankReference() {
		// Capped at 35 characters by validation, and null passes.
		return bankReference;
	}

	public void setBankReference(String bankReference) {
		this.bankReference = bankReference;
	}

	public BankMessage bankComment(String bankComment) {
		this.bankComment = bankComment;
		return this;
	}

	/**
	 * Comments made by the bank while releasing this event
	 * @return bankComment
	 **/
	@ApiModelProperty(example = "This is an advice of a new undertaking, sent dated 2020-03-27", value = "Contains any comments made by the bank while releasing this event")

	@Size(max=780)
	public String getBankComment() {
		// Capped at 780 characters; an empty string passes validation but is left out of the JSON
		// by NON_EMPTY.
		return bankComment;
	}

	public void setBankComment(String bankComment) {
		this.bankComment = bankComment;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The getClass check makes a subclass instance unequal to a plain BankMessage, even with
		// identical fields.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BankMessage bankMessage = (BankMessage) o;
		// Compares all four strings with Objects.equals, so two null values count as equal and
		// string comparison is case-sensitive.
		return Objects.equals(this.releaseDateAndTime, bankMessage.releaseDateAndTime) &&
				Objects.equals(this.status, bankMessage.status) &&
				Objects.equals(this.bankReference, bankMessage.bankReference) &&
				Objects.equals(this.bankComment, bankMessage.bankComment);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals uses, which keeps equal messages on equal hash
		// codes.
		return Objects.hash(releaseDateAndTime, status, bankReference, bankComment);
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class BankMessage {\n");

		sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
		sb.append("    bankComment: ").append(toIndentedString(bankComment)).append("\n");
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
		// Shifts every line after the first by four spaces so multi-line values stay inside the
		// printed block; a comment "x\ny" prints as "x\n    y".
		return o.toString().replace("\n", "\n    ");
	}

}
