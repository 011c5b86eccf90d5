/*
 * Carries the bank's message about an import letter of credit event as a JSON-mapped bean: users
 * and times, references, status, comment, forward contract, reply date and an optional nested
 * Claim. Jackson maps each field by its @JsonProperty name and, under NON_EMPTY, leaves null or
 * empty values out when writing. Bean validation reads the constraints on the getters: @Size
 * bounds string lengths, and @Valid cascades into the Claim. The fluent methods and the plain
 * setters write the same fields. equals, hashCode and toString each cover all twelve of them.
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
 * Details of the message sent by the bank
 */
@ApiModel(description = "Details of the message sent by the bank")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankMessage {

	/**
	 * Every field starts as null, and NON_EMPTY output omits nulls, so serialized messages show
	 * only the fields that were set.
	 */
	@JsonProperty("releaseUser")
	private String releaseUser = null;

	@JsonProperty("releaseDateAndTime")
	private String releaseDateAndTime = null;

	@JsonProperty("backOfficeEventId")
	private String backOfficeEventId = null;

	@JsonProperty("status")
	private String status = null;

	@JsonProperty("bankReference")
	private String bankReference = null;

	@JsonProperty("bankComment")
	private String bankComment = null;

	@JsonProperty("documentReference")
	private String documentReference = null;

	/**
	 * The only field holding another model object; validation, equality and toString all descend
	 * into it.
	 */
	@JsonProperty("claim")
	private Claim claim = null;

	@JsonProperty("forwardContract")
	private String forwardContract = null;

	@JsonProperty("inputUser")
	private String inputUser = null;

	@JsonProperty("inputUserDateTime")
	private String inputUserDateTime = null;

	@JsonProperty("latestAnswerDate")
	private String latestAnswerDate = null;

	/**
	 * Stores the value and returns this so several fields can be set in one chained expression;
	 * setReleaseUser does the same without returning anything, for code that expects bean-style
	 * setters.
	 */
	public BankMessage releaseUser(String releaseUser) {
		this.releaseUser = releaseUser;
		return this;
	}
	
	/**
	 * The user in the back office who released the transaction from the bank to the corporate
	 * 
	 * @return releaseUser
	 */
	@ApiModelProperty(example = "UserABC", value = "The user in the back office who released the transaction from the bank to the corporate")

	@Size(max = 22)
	public String getReleaseUser() {
		// The @Size(max = 22) on this getter lets validation reject a longer user id, while null
		// passes because @Size does not check null values.
		return releaseUser;
	}

	public void setReleaseUser(String releaseUser) {
		this.releaseUser = releaseUser;
	}

	public BankMessage releaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
		return this;
	}
	
	/**
	 *  Date on which the transaction was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ
	 * 
	 * @return releaseDateAndTime
	 */
	@ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date on which the transaction was released by the bank, in ISO 8601 format YYYY-MM-DDThh:mm:ss.sssZ")

	@Valid
	public String getReleaseDateAndTime() {
		// This getter carries only @Valid, with no @Size or pattern, so validation puts no length
		// or format limit on the timestamp; the ISO 8601 form in the description is not checked
		// here.
		return releaseDateAndTime;
	}

	public void setReleaseDateAndTime(String releaseDateAndTime) {
		this.releaseDateAndTime = releaseDateAndTime;
	}

	public BankMessage backOfficeEventId(String backOfficeEventId) {
		this.backOfficeEventId = backOfficeEventId;
		return this;
	}
	
	/**
	 *  The unique identifier of the import letter of credit event transaction from back office
	 * 
	 * @return backOfficeEventId
	 */
	@ApiModelProperty(example = "MBWW-403-1123", value = " The unique identifier of the import letter of credit event transaction from back office")

	@Size(min = 1, max = 64)
	public String getBackOfficeEventId() {
		// Unlike the other strings, this one has min = 1: an empty string fails validation, while
		// null still passes because @Size skips null.
		return backOfficeEventId;
	}

	public void setBackOfficeEventId(String backOfficeEventId) {
		this.backOfficeEventId = backOfficeEventId;
	}

	public BankMessage status(String status) {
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
		// Limited to 20 characters; the example "NEW" has 3 and passes.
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
	 * The master reference for the transaction, that has been assigned by the bank
	 * 
	 * @return bankReference
	 */
	@ApiModelProperty(example = "ILC/BWW/11/0003", value = "The master reference for the transaction, that has been assigned by the bank")

	@Size(max = 64)
	public String getBankReference() {
		// Limited to 64 characters; the example "ILC/BWW/11/0003" has 15.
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
	 * Contains any comments made by the bank while releasing this event
	 * 
	 * @return bankComment
	 */
	@ApiModelProperty(example = "This is an advice of a new undertaking, sent dated 2020-03-27", value = "Contains any comments made by the bank while releasing this event")

	@Size(max = 780)
	public String getBankComment() {
		// At 780 characters, this is the largest length limit in the class.
		return bankComment;
	}

	public void setBankComment(String bankComment) {
		this.bankComment = bankComment;
	}

	public BankMessage documentReference(String documentReference) {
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
		return documentReference;
	}

	public void setDocumentReference(String documentReference) {
		this.documentReference = documentReference;
	}

	public BankMessage claim(Claim claim) {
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
		// Because of @Valid, validating a BankMessage also validates the Claim returned here when
		// it is not null.
		return claim;
	}

	public void setClaim(Claim claim) {
		this.claim = claim;
	}

	public BankMessage forwardContract(String forwardContract) {
		this.forwardContract = forwardContract;
		return this;
	}
	
	/**
	 * The details of any forward contract number provided by the bank
	 * 
	 * @return forwardContract
	 */
	@ApiModelProperty(example = "12345678", value = "The details of any forward contract number provided by the bank")

	@Size(max = 34)
	public String getForwardContract() {
		// Limited to 34 characters; the example "12345678" has 8.
		return forwardContract;
	}

	public void setForwardContract(String forwardContract) {
		this.forwardContract = forwardContract;
	}

	public BankMessage inputUser(String inputUser) {
		this.inputUser = inputUser;
		return this;
	}
	
	/**
	 *  The id of the user who initiated the transaction
	 * 
	 * @return inputUser
	 */
	@ApiModelProperty(example = "John123", value = "The id of the user who initiated the transaction")

	@Size(max = 22)
	public String getInputUser() {
		// Shares the 22-character limit of releaseUser.
		return inputUser;
	}

	public void setInputUser(String inputUser) {
		this.inputUser = inputUser;
	}

	public BankMessage inputUserDateTime(String inputUserDateTime) {
		this.inputUserDateTime = inputUserDateTime;
		return this;
	}
	
	/**
	 * Date and time on which the input user created the transaction, in ISO 8601 format yyyy-mm-ddThh:mm:ssZ
	 * 
	 * @return inputUserDateTime
	 */
	@ApiModelProperty(example = "2020-04-02T09:39:00.520Z", value = "Date and time on which the input user created the transaction, in ISO 8601 format yyyy-mm-ddThh:mm:ssZ")

	@Valid
	public String getInputUserDateTime() {
		// Like releaseDateAndTime, only @Valid applies, so neither the length nor the ISO 8601
		// form of this string is checked.
		return inputUserDateTime;
	}

	public void setInputUserDateTime(String inputUserDateTime) {
		this.inputUserDateTime = inputUserDateTime;
	}

	public BankMessage latestAnswerDate(String latestAnswerDate) {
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
		// No length or format constraint applies, so a value that is not yyyy-mm-dd still passes
		// bean validation.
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
		// Comparing exact classes means a subclass instance is never equal to a plain BankMessage.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BankMessage bankMessage = (BankMessage) o;
		// Two messages are equal only when all twelve fields match pairwise; Objects.equals treats
		// two nulls as equal and uses Claim.equals for the claim.
		return Objects.equals(this.releaseUser, bankMessage.releaseUser)
				&& Objects.equals(this.releaseDateAndTime, bankMessage.releaseDateAndTime)
				&& Objects.equals(this.backOfficeEventId, bankMessage.backOfficeEventId)
				&& Objects.equals(this.status, bankMessage.status)
				&& Objects.equals(this.bankReference, bankMessage.bankReference)
				&& Objects.equals(this.bankComment, bankMessage.bankComment)
				&& Objects.equals(this.documentReference, bankMessage.documentReference)
				&& Objects.equals(this.claim, bankMessage.claim)
				&& Objects.equals(this.forwardContract, bankMessage.forwardContract)
				&& Objects.equals(this.inputUser, bankMessage.inputUser)
				&& Objects.equals(this.inputUserDateTime, bankMessage.inputUserDateTime)
				&& Objects.equals(this.latestAnswerDate, bankMessage.latestAnswerDate);
	}

	@Override
	public int hashCode() {
		// Hashes the same twelve fields equals compares, so a field added to equals must be added
		// here too to keep equal objects hashing alike.
		return Objects.hash(releaseUser, releaseDateAndTime, backOfficeEventId, status, bankReference, bankComment,
				documentReference, claim, forwardContract, inputUser, inputUserDateTime, latestAnswerDate);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Builds one "    name: value" line per field in declaration order; status "NEW" yields
		// the line "    status: NEW".
		sb.append("class BankMessage {\n");

		sb.append("    releaseUser: ").append(toIndentedString(releaseUser)).append("\n");
		sb.append("    releaseDateAndTime: ").append(toIndentedString(releaseDateAndTime)).append("\n");
		sb.append("    backOfficeEventId: ").append(toIndentedString(backOfficeEventId)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
		sb.append("    bankComment: ").append(toIndentedString(bankComment)).append("\n");
		sb.append("    documentReference: ").append(toIndentedString(documentReference)).append("\n");
		// The claim's own multi-line text goes through toIndentedString so its inner lines stay
		// nested under this label.
		sb.append("    claim: ").append(toIndentedString(claim)).append("\n");
		sb.append("    forwardContract: ").append(toIndentedString(forwardContract)).append("\n");
		sb.append("    inputUser: ").append(toIndentedString(inputUser)).append("\n");
		sb.append("    inputUserDateTime: ").append(toIndentedString(inputUserDateTime)).append("\n");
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
		// Each newline gains four spaces of indent, and a null field prints as the text null
		// rather than being left out.
		return o.toString().replace("\n", "\n    ");
	}

}
