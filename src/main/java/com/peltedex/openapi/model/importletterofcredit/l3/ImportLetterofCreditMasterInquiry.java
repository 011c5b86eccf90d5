/*
 * Holds one row of an import letter of credit master listing as a mutable bean that Jackson maps
 * to and from JSON by the names in each @JsonProperty. Each field can be filled through a chaining
 * method that returns this or through a plain setter, and both write the same field. Bean
 * Validation reads the size limits from the getters. Because the class is marked NON_EMPTY, null
 * or empty values are left out of serialized JSON. equals, hashCode and toString all cover the
 * same eleven fields, so two rows with matching content compare and hash alike.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * An entry of the import letter of credit master list
 */
@ApiModel(description = "Import Letter of Credit Master List")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class ImportLetterofCreditMasterInquiry {
	/**
	 * Every field starts null, and with NON_EMPTY inclusion an unset field does not appear in the
	 * JSON output at all.
	 */
	@JsonProperty("id")
	private String id = null;

	@JsonProperty("entityShortName")
	private String entityShortName = null;

	@JsonProperty("entityName")
	private String entityName = null;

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

	@JsonProperty("issueDate")
	private String issueDate = null;

	@JsonProperty("expiryDate")
	private String expiryDate = null;

	@JsonProperty("status")
	private String status = null;

	/**
	 * Chaining setter that returns this, so a row can be built in one expression such as new
	 * ImportLetterofCreditMasterInquiry().id(x).status(y).
	 */
	public ImportLetterofCreditMasterInquiry id(String id) {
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
		// The @Size(max = 16) on this getter is where the limit is enforced; a null id passes,
		// since @Size treats null as valid.
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ImportLetterofCreditMasterInquiry entityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
		return this;
	}

	/**
	 * Get entityShortName
	 * 
	 * @return entityShortName
	 **/
	@ApiModelProperty(example = "NTC", value = "The short code for the Applicant Entity")
	@Size(max = 35, message = "{ENTITY_MESSAGE}")
	public String getEntityShortName() {
		// The text in braces is a message key resolved from the validation message bundle, not
		// literal text sent to the client.
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
	}

	public ImportLetterofCreditMasterInquiry entityName(String entityName) {
		this.entityName = entityName;
		return this;
	}

	/**
	 * The full name of the entity
	 * 
	 * @return entityName
	 **/
	@ApiModelProperty(example = "Northwind Trading Company", value = "The full name of the entity")
	@Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public ImportLetterofCreditMasterInquiry applicant(String applicant) {
		this.applicant = applicant;
		return this;
	}

	/**
	 * Get applicant
	 * 
	 * @return applicant
	 **/
	@ApiModelProperty(example = "Northwind Trading Company", value = "Name of the Applicant")
	@Size(max = 35, message = "{NAME_MESSAGE_SIZE}")
	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public ImportLetterofCreditMasterInquiry bankReference(String bankReference) {
		this.bankReference = bankReference;
		return this;
	}

	/**
	 * Get bankReference
	 * 
	 * @return bankReference
	 **/
	@ApiModelProperty(example = "ILC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")
	@Size(max = 16, message = "{REFERENCE_LENGTH}")
	public String getBankReference() {
		return bankReference;
	}

	public void setBankReference(String bankReference) {
		this.bankReference = bankReference;
	}

	/**
	 * Writes senderReference, the same field that setSenderReference writes and that maps to the
	 * JSON property senderReference; there is no separate ourReference field or property.
	 */
	public ImportLetterofCreditMasterInquiry ourReference(String ourReference) {
		this.senderReference = ourReference;
		return this;
	}

	/**
	 * Get senderReference
	 * 
	 * @return senderReference
	 **/
	@ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the Applicant for the letter of credit")
	@Size(max = 16, message = "{REFERENCE_LENGTH}")
	public String getSenderReference() {
		return senderReference;
	}

	public void setSenderReference(String ourReference) {
		this.senderReference = ourReference;
	}

	public ImportLetterofCreditMasterInquiry beneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
		return this;
	}

	/**
	 * Get beneficiary
	 * 
	 * @return beneficiary
	 **/
	@ApiModelProperty(example = "Aprilia Augusta", value = "Name of the Beneficiary")
	@Size(max = 35, message = "{BENE_NAME_LENGTH}")
	public String getBeneficiary() {
		return beneficiary;
	}

	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	public ImportLetterofCreditMasterInquiry letterofCreditAmount(Amount letterofCreditAmount) {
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
		// @Valid makes validation descend into the Amount object and apply its own constraints; a
		// null amount is not itself rejected here.
		return letterofCreditAmount;
	}

	public void setLetterofCreditAmount(Amount letterofCreditAmount) {
		this.letterofCreditAmount = letterofCreditAmount;
	}

	public ImportLetterofCreditMasterInquiry issueDate(String issueDate) {
		this.issueDate = issueDate;
		return this;
	}

	/**
	 * Get issueDate
	 * 
	 * @return issueDate
	 **/
	@ApiModelProperty(example = "2020-10-23", value = "Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
	@Valid

	public String getIssueDate() {
		// Held as plain text; no @Size or @Pattern is placed on it here, so its yyyy-mm-dd form is
		// described in the API text but not checked by these annotations.
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public ImportLetterofCreditMasterInquiry expiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
		return this;
	}

	/**
	 * Get expiryDate
	 * 
	 * @return expiryDate
	 **/
	@ApiModelProperty(example = "2019-12-23", value = "Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd")
	@Valid

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public ImportLetterofCreditMasterInquiry status(String status) {
		this.status = status;
		return this;
	}

	/**
	 * Get status
	 * 
	 * @return status
	 **/
	@ApiModelProperty(example = "NEW", value = "The last processed step for the letter of credit")
	@Size(max = 20)
	public String getStatus() {
		// Limited to 20 characters; like the other @Size checks, null passes.
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison means an instance of a subclass never equals an instance of this
		// class, even when every field matches.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ImportLetterofCreditMasterInquiry importLetterofCreditMasterInquiry = (ImportLetterofCreditMasterInquiry) o;
		// Objects.equals treats two nulls as equal, so two freshly created rows with no fields set
		// compare equal.
		if (Objects.equals(this.id, importLetterofCreditMasterInquiry.id)
				&& Objects.equals(this.entityShortName, importLetterofCreditMasterInquiry.entityShortName)
				&& Objects.equals(this.entityName, importLetterofCreditMasterInquiry.entityName)
				&& Objects.equals(this.applicant, importLetterofCreditMasterInquiry.applicant)
				&& Objects.equals(this.bankReference, importLetterofCreditMasterInquiry.bankReference)
				&& Objects.equals(this.senderReference, importLetterofCreditMasterInquiry.senderReference)
				&& Objects.equals(this.beneficiary, importLetterofCreditMasterInquiry.beneficiary)
				&& Objects.equals(this.letterofCreditAmount, importLetterofCreditMasterInquiry.letterofCreditAmount)
				&& Objects.equals(this.issueDate, importLetterofCreditMasterInquiry.issueDate)
				&& Objects.equals(this.expiryDate, importLetterofCreditMasterInquiry.expiryDate)
				&& Objects.equals(this.status, importLetterofCreditMasterInquiry.status)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields as equals, so equal objects always get equal hash codes;
		// letterofCreditAmount contributes through Amount's own hashCode.
		return Objects.hash(id, entityShortName, entityName, applicant, bankReference, senderReference, beneficiary,
				letterofCreditAmount, issueDate, expiryDate, status);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ImportLetterofCreditMasterInquiry {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
		sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
		sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
		sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
		sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
		sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
		// Amount's own toString may span several lines; toIndentedString shifts those continuation
		// lines four spaces so they nest under this block.
		sb.append("    letterofCreditAmount: ").append(toIndentedString(letterofCreditAmount)).append("\n");
		sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
		sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			// A null field prints as the word null rather than throwing.
			return "null";
		}
		// Example: a value "a\nb" becomes "a\n    b"; the first line gets no indent because it
		// follows the field label on the same line.
		return o.toString().replace("\n", "\n    ");
	}

}
