/*
 * Holds one event under an import letter of credit as a mutable bean that Jackson maps to and from
 * JSON, using the key named in each field's @JsonProperty. Every property can be set in two ways:
 * a fluent method that returns this for chaining, or a plain void setter. Size and nested-object
 * rules sit on the getters and are checked only when a Bean Validation run reaches the object;
 * storing a value never checks it. Because of @JsonInclude NON_EMPTY, properties that are null or
 * empty strings are left out of the JSON. equals, hashCode and toString all cover the same sixteen
 * fields.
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
 * An event under an Import letter of credit
 */
@ApiModel(description = "An event under an Import letter of credit")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ImportLetterofCreditEventInquiry {
	/**
	 * Every field starts as null, so an unset property stays out of the JSON and compares equal to
	 * another unset one in equals.
	 */
	@JsonProperty("id")
	private String id = null;

	@JsonProperty("eventId")
	private String eventId = null;

	@JsonProperty("entityShortName")
	private String entityShortName = null;

	@JsonProperty("applicant")
	private String applicant = null;

	@JsonProperty("bankReference")
	private String bankReference = null;

	@JsonProperty("senderReference")
	private String senderReference = null;

	@JsonProperty("beneficiary")
	private String beneficiary = null;

	@JsonProperty("letterofCreditAmount")
	private Amount letterofCreditAmount = null;

	@JsonProperty("availableAmount")
	private Available availableAmount = null;

	@JsonProperty("issueDate")
	private String issueDate = null;

	@JsonProperty("expiryDate")
	private String expiryDate = null;

	@JsonProperty("transactionStatus")
	private String transactionStatus = null;

	@JsonProperty("transactionSubStatus")
	private String transactionSubStatus = null;

	@JsonProperty("releaseDate")
	private String releaseDate = null;

	@JsonProperty("actionType")
	private String actionType = null;

	/**
	 * The Boolean wrapper allows three states: null (not given), true and false.
	 */
	@JsonProperty("action")
	private Boolean action = null;

	/**
	 * Returns this so calls can chain, e.g. new
	 * ImportLetterofCreditEventInquiry().id("A1").eventId("E1"). Like every mutator here, it
	 * stores the value without any length check.
	 */
	public ImportLetterofCreditEventInquiry id(String id) {
		this.id = id;
		return this;
	}

	/**
	 * Get id
	 * 
	 * @return id
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 16)

	public String getId() {
		// The @Size(max = 16) above is checked only by a validator. A 17-character id is still
		// stored and returned here, and fails only when validated.
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ImportLetterofCreditEventInquiry eventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	/**
	 * Get eventId
	 * 
	 * @return eventId
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 16)

	public String getEventId() {
		// Same 16-character limit as id, with the default constraint message.
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public ImportLetterofCreditEventInquiry entityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
		return this;
	}

	/**
	 * The short code for the Applicant Entity
	 * 
	 * @return entityShortName
	 **/
	@ApiModelProperty(example = "STC", value = "The short code for the Applicant Entity")
	@Size(max = 35, message = "{ENTITY_MESSAGE}")

	public String getEntityShortName() {
		// The braces in message = "{ENTITY_MESSAGE}" make Bean Validation look up the text by that
		// key in the message bundle, not use it literally.
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
	}

	public ImportLetterofCreditEventInquiry applicant(String applicant) {
		this.applicant = applicant;
		return this;
	}

	/**
	 * The full name of the applicant entity
	 * 
	 * @return applicant
	 **/
	@ApiModelProperty(example = "Sample Trading Company", value = "The full name of the applicant entity")
	@Size(max = 35)

	public String getApplicant() {
		// Limited to 35 characters, the same limit as entityShortName and beneficiary, but with
		// the default message.
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public ImportLetterofCreditEventInquiry bankReference(String bankReference) {
		this.bankReference = bankReference;
		return this;
	}

	/**
	 * The reference id for the letter of credit, that has been assigned by the Bank
	 * 
	 * @return bankReference
	 **/
	@ApiModelProperty(example = "ILC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")
	@Size(max = 16, message = "{REFERENCE_SIZE}")

	public String getBankReference() {
		// Limited to 16 characters. The sample "ILC50000735/14" has 14, so it passes;
		// bankReference and senderReference share the {REFERENCE_SIZE} message key.
		return bankReference;
	}

	public void setBankReference(String bankReference) {
		this.bankReference = bankReference;
	}

	public ImportLetterofCreditEventInquiry senderReference(String senderReference) {
		this.senderReference = senderReference;
		return this;
	}

	/**
	 * The reference id assigned by the Applicant for the letter of credit
	 * 
	 * @return senderReference
	 **/
	@ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the Applicant for the letter of credit")
	@Size(max = 16, message = "{REFERENCE_SIZE}")

	public String getSenderReference() {
		// Uses the same limit and message key as bankReference, so one message text serves both
		// reference checks.
		return senderReference;
	}

	public void setSenderReference(String senderReference) {
		this.senderReference = senderReference;
	}

	public ImportLetterofCreditEventInquiry beneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
		return this;
	}

	/**
	 * Name of the Beneficiary
	 * 
	 * @return beneficiary
	 **/
	@ApiModelProperty(example = "Jane Sample", value = "Name of the Beneficiary")
	@Size(max = 35, message = "{BENE_NAME_LENGTH}")

	public String getBeneficiary() {
		// Limited to 35 characters, reported through the {BENE_NAME_LENGTH} key.
		return beneficiary;
	}

	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	public ImportLetterofCreditEventInquiry letterofCreditAmount(Amount letterofCreditAmount) {
		this.letterofCreditAmount = letterofCreditAmount;
		return this;
	}

	/**
	 * Get letterofCreditAmount
	 * 
	 * @return letterofCreditAmount
	 **/
	@ApiModelProperty(value = "")
	@Valid

	public Amount getLetterofCreditAmount() {
		// May return null. A null nested object is skipped by the @Valid cascade, so an absent
		// amount does not fail validation.
		return letterofCreditAmount;
	}

	public void setLetterofCreditAmount(Amount letterofCreditAmount) {
		this.letterofCreditAmount = letterofCreditAmount;
	}

	public ImportLetterofCreditEventInquiry availableAmount(Available availableAmount) {
		this.availableAmount = availableAmount;
		return this;
	}

	/**
	 * Get availableAmount
	 * 
	 * @return availableAmount
	 **/
	@ApiModelProperty(value = "")
	@Valid

	public Available getAvailableAmount() {
		// Returns the stored reference itself, so changes made through it show up in this object
		// and in its equals and hashCode.
		return availableAmount;
	}

	public void setAvailableAmount(Available availableAmount) {
		this.availableAmount = availableAmount;
	}

	public ImportLetterofCreditEventInquiry issueDate(String issueDate) {
		this.issueDate = issueDate;
		return this;
	}

	/**
	 * Date on which the letter of credit was approved and issued by the bank, in
	 * ISO 8601 format yyyy-mm-dd
	 * 
	 * @return issueDate
	 **/
	@ApiModelProperty(example = "2020-10-23", value = "Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
	@Valid

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public ImportLetterofCreditEventInquiry expiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
		return this;
	}

	/**
	 * Date on which the letter of credit is set to expire, in ISO 8601 format
	 * yyyy-mm-dd
	 * 
	 * @return expiryDate
	 **/
	@ApiModelProperty(example = "2021-12-23", value = "Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd")
	@Valid

	public String getExpiryDate() {
		// Like issueDate, the format named in the description is not checked here. Any string,
		// including an empty one, is accepted.
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public ImportLetterofCreditEventInquiry transactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
		return this;
	}

	/**
	 * Get transactionStatus
	 * 
	 * @return transactionStatus
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 20)

	public String getTransactionStatus() {
		// Limited to 20 characters; transactionSubStatus below has the same limit.
		return transactionStatus;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public ImportLetterofCreditEventInquiry transactionSubStatus(String transactionSubStatus) {
		this.transactionSubStatus = transactionSubStatus;
		return this;
	}

	/**
	 * Get transactionSubStatus
	 * 
	 * @return transactionSubStatus
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 20)

	public String getTransactionSubStatus() {
		return transactionSubStatus;
	}

	public void setTransactionSubStatus(String transactionSubStatus) {
		this.transactionSubStatus = transactionSubStatus;
	}

	public ImportLetterofCreditEventInquiry releaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
		return this;
	}

	/**
	 * Date on which the letter of credit was released by the bank, in ISO 8601
	 * format yyyy-mm-dd
	 * 
	 * @return releaseDate
	 **/
	@ApiModelProperty(example = "2019-10-23", value = "Date on which the letter of credit was released by the bank, in ISO 8601 format yyyy-mm-dd")
	@Valid

	public String getReleaseDate() {
		// Same handling as issueDate and expiryDate: stored as text, and its @Valid does not check
		// the date format.
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public ImportLetterofCreditEventInquiry actionType(String actionType) {
		this.actionType = actionType;
		return this;
	}

	/**
	 * Type of response expected from the beneficiary
	 * 
	 * @return actionType
	 **/
	@ApiModelProperty(example = "Amendment Response", value = "Type of response expected from the beneficiary")
	@Size(max = 100)

	public String getActionType() {
		// Limited to 100 characters, the widest limit on any property in this class.
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public ImportLetterofCreditEventInquiry action(Boolean action) {
		this.action = action;
		return this;
	}

	/**
	 * Signifies whether acceptance or rejection response is required from
	 * beneficiary
	 * 
	 * @return action
	 **/
	@ApiModelProperty(value = "Signifies whether acceptance or rejection response is required from beneficiary")

	public Boolean isAction() {
		// Returns null when action was never set. Assigning the result straight to a primitive
		// boolean then throws NullPointerException on unboxing.
		return action;
	}

	public void setAction(Boolean action) {
		this.action = action;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		// An identity check returns true at once, before any fields are compared.
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means an instance of a subclass is never
		// equal to an instance of this class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ImportLetterofCreditEventInquiry importLetterofCreditEventInquiry = (ImportLetterofCreditEventInquiry) o;
		// Objects.equals treats two nulls as equal and a null and a non-null as unequal. The
		// amount objects are compared through their own equals methods.
		if (Objects.equals(this.id, importLetterofCreditEventInquiry.id)
				&& Objects.equals(this.eventId, importLetterofCreditEventInquiry.eventId)
				&& Objects.equals(this.entityShortName, importLetterofCreditEventInquiry.entityShortName)
				&& Objects.equals(this.applicant, importLetterofCreditEventInquiry.applicant)
				&& Objects.equals(this.bankReference, importLetterofCreditEventInquiry.bankReference)
				&& Objects.equals(this.senderReference, importLetterofCreditEventInquiry.senderReference)
				&& Objects.equals(this.beneficiary, importLetterofCreditEventInquiry.beneficiary)
				&& Objects.equals(this.letterofCreditAmount, importLetterofCreditEventInquiry.letterofCreditAmount)
				&& Objects.equals(this.availableAmount, importLetterofCreditEventInquiry.availableAmount)
				&& Objects.equals(this.issueDate, importLetterofCreditEventInquiry.issueDate)
				&& Objects.equals(this.expiryDate, importLetterofCreditEventInquiry.expiryDate)
				&& Objects.equals(this.transactionStatus, importLetterofCreditEventInquiry.transactionStatus)
				&& Objects.equals(this.transactionSubStatus, importLetterofCreditEventInquiry.transactionSubStatus)
				&& Objects.equals(this.releaseDate, importLetterofCreditEventInquiry.releaseDate)
				&& Objects.equals(this.actionType, importLetterofCreditEventInquiry.actionType)
				&& Objects.equals(this.action, importLetterofCreditEventInquiry.action)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
		// Objects.hash gives null elements a hash of 0.
		return Objects.hash(id, eventId, entityShortName, applicant, bankReference, senderReference, beneficiary,
				letterofCreditAmount, availableAmount, issueDate, expiryDate, transactionStatus, transactionSubStatus,
				releaseDate, actionType, action);
	}

	@Override
	public String toString() {

		// Builds one "    name: value" line per field inside a "class
		// ImportLetterofCreditEventInquiry { ... }" block, with unset fields shown as null.
		StringBuilder sb = new StringBuilder();
		sb.append("class ImportLetterofCreditEventInquiry {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
		sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
		sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
		sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
		sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
		// Amount's text may span several lines. toIndentedString shifts its later lines right so
		// they sit inside this block.
		sb.append("    letterofCreditAmount: ").append(toIndentedString(letterofCreditAmount)).append("\n");
		sb.append("    availableAmount: ").append(toIndentedString(availableAmount)).append("\n");
		sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
		sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
		sb.append("    transactionStatus: ").append(toIndentedString(transactionStatus)).append("\n");
		sb.append("    transactionSubStatus: ").append(toIndentedString(transactionSubStatus)).append("\n");
		sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
		sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
		sb.append("    action: ").append(toIndentedString(action)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field is printed as the text null instead of causing a NullPointerException on
		// o.toString().
		if (o == null) {
			return "null";
		}
		// Adds four spaces after each newline but not before the first line, e.g. "a\nb" becomes
		// "a\n    b", because the caller has already placed the first line after the field label.
		return o.toString().replace("\n", "\n    ");
	}

}
