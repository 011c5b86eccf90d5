/*
 * Describes one event on an import letter of credit as returned by an inquiry: identifiers, party
 * names, references, the amount, three dates, and the current status and sub-status. Twelve values
 * are plain strings and one, the amount, is a nested Amount object; each can be set through a
 * chaining method or a plain setter and read through a getter. Length limits sit as @Size
 * constraints on the getters, so they are checked when the object is validated, not when a value
 * is stored. equals, hashCode and toString all cover the same thirteen fields.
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
 * An event under an Import letter of credit
 */
@ApiModel(description = "An event under an Import letter of credit")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class ImportLetterofCreditEventInquiry   {
  /**
   * All fields start as null, and under NON_EMPTY Jackson drops both null and empty strings when
   * writing, so setting a field to "" removes its key from the output just as null does, and a
   * reader cannot tell the two apart.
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

  /**
   * The three dates are kept as strings; the shown code neither parses them nor checks their
   * format or length, so any text is accepted and stored as given.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("subStatus")
  private String subStatus = null;

  @JsonProperty("releaseDate")
  private String releaseDate = null;

  /**
   * Chaining setter: it assigns and returns this, so an event can be built in one expression such
   * as new ImportLetterofCreditEventInquiry().id(a).status(s); the same pattern holds for every
   * field.
   */
  public ImportLetterofCreditEventInquiry id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
   **/
  @ApiModelProperty(value = "")

  @Size(max=16) 
  public String getId() {
    // @Size(max=16) on the getter bounds the stored id when the object is validated: 16 characters
    // pass, 17 fail, and null passes because @Size ignores null.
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
   * @return eventId
   **/
  @ApiModelProperty(value = "")

  @Size(max=16) 
  public String getEventId() {
    // Same 16-character bound as id, and it reports with the default violation message because no
    // message key is given.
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
   * @return entityShortName
   **/
  @ApiModelProperty(example = "NTC", value = "The short code for the Applicant Entity")

@Size(max=35, message = "{ENTITY_MESSAGE}") 
  public String getEntityShortName() {
    // The braces in the message attribute name a key that the validator looks up in the message
    // bundle; the limit here is 35 characters, and a value of exactly 35 passes.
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
   * Name of the Applicant
   * @return applicant
   **/
  @ApiModelProperty(example = "Northwind Trading Company", value = "Name of the Applicant")

@Size(max=35, message = "{NAME_MESSAGE_SIZE}") 
  public String getApplicant() {
    // The applicant name is also capped at 35 characters, but it reports under its own message
    // key, separate from the entity short name.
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
   * @return bankReference
   **/
  @ApiModelProperty(example = "ILC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")

@Size(max=16, message = "{REFERENCE_SIZE}") 
  public String getBankReference() {
    // bankReference and senderReference share both the 16-character limit and the REFERENCE_SIZE
    // message key, so one message text covers violations on either field.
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
   * @return senderReference
   **/
  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the Applicant for the letter of credit")

@Size(max=16, message = "{REFERENCE_SIZE}") 
  public String getSenderReference() {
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
   * @return beneficiary
   **/
  @ApiModelProperty(example = "Harbor Goods Inc", value = "Name of the Beneficiary")

@Size(max=35, message = "{BENE_NAME_LENGTH}") 
  public String getBeneficiary() {
    // The beneficiary name has the same 35-character cap as the applicant name, with its own
    // message key.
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
   * @return letterofCreditAmount
   **/
  @ApiModelProperty(value = "")
  
    @Valid
    public Amount getLetterofCreditAmount() {
    // @Valid makes validation descend into the Amount and check its own constraints along with
    // this event; a null amount is skipped, so nothing here makes it required.
    return letterofCreditAmount;
  }

  public void setLetterofCreditAmount(Amount letterofCreditAmount) {
    this.letterofCreditAmount = letterofCreditAmount;
  }

  public ImportLetterofCreditEventInquiry issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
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
   * Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
   **/
  @ApiModelProperty(example = "2021-12-23", value = "Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd")
  
    @Valid
    public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public ImportLetterofCreditEventInquiry status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The last processed step for the letter of credit
   * @return status
   **/
  @ApiModelProperty(example = "Acknowledged", value = "The last processed step for the letter of credit")

  @Size(max=20) 
  public String getStatus() {
    // Status and sub-status are each capped at 20 characters with the default message; the shown
    // code checks no set of allowed values.
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ImportLetterofCreditEventInquiry subStatus(String subStatus) {
    this.subStatus = subStatus;
    return this;
  }

  /**
   * Sub status code for the last processed step for the letter of credit
   * @return subStatus
   **/
  @ApiModelProperty(example = "Draft", value = "Sub status code for the last processed step for the letter of credit")

  @Size(max=20) 
  public String getSubStatus() {
    return subStatus;
  }

  public void setSubStatus(String subStatus) {
    this.subStatus = subStatus;
  }

  public ImportLetterofCreditEventInquiry releaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

  /**
   * Date on which the letter of credit was released by the bank, in ISO 8601 format yyyy-mm-dd
   * @return releaseDate
   **/
  @ApiModelProperty(example = "2019-10-23", value = "Date on which the letter of credit was released by the bank, in ISO 8601 format yyyy-mm-dd")
  
    @Valid
    public String getReleaseDate() {
    // releaseDate is held like the other dates, as unchecked text, and equals compares it
    // character by character, so "2019-10-23" and "2019-10-23T00:00" count as different values.
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterofCreditEventInquiry importLetterofCreditEventInquiry = (ImportLetterofCreditEventInquiry) o;
    // Equality requires all thirteen fields to match, comparing strings by content and the amount
    // by Amount's equals; the getClass check above keeps subclass instances unequal to this class.
    return Objects.equals(this.id, importLetterofCreditEventInquiry.id) &&
        Objects.equals(this.eventId, importLetterofCreditEventInquiry.eventId) &&
        Objects.equals(this.entityShortName, importLetterofCreditEventInquiry.entityShortName) &&
        Objects.equals(this.applicant, importLetterofCreditEventInquiry.applicant) &&
        Objects.equals(this.bankReference, importLetterofCreditEventInquiry.bankReference) &&
        Objects.equals(this.senderReference, importLetterofCreditEventInquiry.senderReference) &&
        Objects.equals(this.beneficiary, importLetterofCreditEventInquiry.beneficiary) &&
        Objects.equals(this.letterofCreditAmount, importLetterofCreditEventInquiry.letterofCreditAmount) &&
        Objects.equals(this.issueDate, importLetterofCreditEventInquiry.issueDate) &&
        Objects.equals(this.expiryDate, importLetterofCreditEventInquiry.expiryDate) &&
        Objects.equals(this.status, importLetterofCreditEventInquiry.status) &&
        Objects.equals(this.subStatus, importLetterofCreditEventInquiry.subStatus) &&
        Objects.equals(this.releaseDate, importLetterofCreditEventInquiry.releaseDate);
  }

  @Override
  public int hashCode() {
    // Hashes the same thirteen fields that equals compares, in the same order, so equal events
    // hash alike; a null field contributes zero.
    return Objects.hash(id, eventId, entityShortName, applicant, bankReference, senderReference, beneficiary, letterofCreditAmount, issueDate, expiryDate, status, subStatus, releaseDate);
  }


  @Override
  public String toString() {
    
    // Prints each field on its own indented line in declaration order, showing null for unset
    // fields; any value containing newlines is re-indented by toIndentedString.
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterofCreditEventInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    letterofCreditAmount: ").append(toIndentedString(letterofCreditAmount)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    subStatus: ").append(toIndentedString(subStatus)).append("\n");
    sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
    sb.append("}");
    return sb.toString();
  }


  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Only line breaks are rewritten: "a\nb" becomes "a\n    b", so a multi-line nested value such
    // as the Amount stays aligned under its label, while a null value prints as null through the
    // check above.
    return o.toString().replace("\n", "\n    ");
  }

}
