/*
 * Holds a flat summary of one event under an issued undertaking: ids, party names, references,
 * dates and status as strings, plus one nested Amount. Each value is set through a fluent method
 * that returns this or through a plain setter. The @Size limits on the getters are checked only
 * when bean validation runs on the object; setters accept any length. NON_EMPTY drops null and
 * empty-string fields from JSON output. equals, hashCode and toString cover the same fourteen
 * fields, so a new field must be added to all three.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * An event under an Issued Undertaking
 */
@ApiModel(description = "An event under an Issued Undertaking")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)


public class IssuedUndertakingEventInquiry   {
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

  @JsonProperty("counterBeneficiary")
  private String counterBeneficiary = null;

  @JsonProperty("undertakingAmount")
  private Amount undertakingAmount = null;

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
   * Assigns id and returns this, so calls can be chained, for example new
   * IssuedUndertakingEventInquiry().id(a).eventId(b).status(c).
   */
  public IssuedUndertakingEventInquiry id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  */
  @ApiModelProperty(value = "")

@Size(max=16) 
  public String getId() {
    // The @Size(max=16) above counts String length. A null value passes, because @Size does not
    // reject null, and an empty string passes, because the minimum defaults to 0.
    return id;
  }

  /**
   * Stores the value without any length check; a 20-character id is accepted here and is reported
   * only when the object is validated.
   */
  public void setId(String id) {
    this.id = id;
  }

  public IssuedUndertakingEventInquiry eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   * @return eventId
  */
  @ApiModelProperty(value = "")

@Size(max=16) 
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public IssuedUndertakingEventInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The short code for the Applicant Entity
   * @return entityShortName
  */
  @ApiModelProperty(example = "NTC", value = "The short code for the Applicant Entity")

@Size(max=35) 
  public String getEntityShortName() {
    // Limited to 35 characters by the getter's @Size, the same limit used for applicant,
    // beneficiary and counterBeneficiary.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public IssuedUndertakingEventInquiry applicant(String applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Full name of the Applicant
   * @return applicant
  */
  @ApiModelProperty(example = "Northwind Trading Co", value = "Full name of the Applicant")

@Size(max=35) 
  public String getApplicant() {
    return applicant;
  }

  public void setApplicant(String applicant) {
    this.applicant = applicant;
  }

  /**
   * Sets the bank-assigned reference and returns this for chaining.
   */
  public IssuedUndertakingEventInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the letter of credit, that has been assigned by the Bank
   * @return bankReference
  */
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")

@Size(max=16) 
  public String getBankReference() {
    // Limited to 16 characters. The example UTI50000735/14 has 14 characters and passes; a
    // 17-character reference fails validation.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public IssuedUndertakingEventInquiry senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  /**
   * The reference id assigned by the Applicant for the letter of credit
   * @return senderReference
  */
  @ApiModelProperty(example = "ISU52812", value = "The reference id assigned by the Applicant for the letter of credit")

@Size(max=16) 
  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    // Allows an empty string, which counts as empty under NON_EMPTY and so is omitted from JSON
    // just like null. In equals, however, an empty string and null are not equal.
    this.senderReference = senderReference;
  }

  public IssuedUndertakingEventInquiry beneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Name of the Beneficiary
   * @return beneficiary
  */
  @ApiModelProperty(example = "Jane Sample", value = "Name of the Beneficiary")

@Size(max=35) 
  public String getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
  }

  public IssuedUndertakingEventInquiry counterBeneficiary(String counterBeneficiary) {
    this.counterBeneficiary = counterBeneficiary;
    return this;
  }

  /**
   * Name of the Counter Beneficiary
   * @return counterBeneficiary
  */
  @ApiModelProperty(example = "RBC Bank", value = "Name of the Counter Beneficiary")

@Size(max=35) 
  public String getCounterBeneficiary() {
    return counterBeneficiary;
  }

  public void setCounterBeneficiary(String counterBeneficiary) {
    this.counterBeneficiary = counterBeneficiary;
  }

  /**
   * The only nested object in this type; the value is stored by reference, not copied.
   */
  public IssuedUndertakingEventInquiry undertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
    return this;
  }

  /**
   * Get undertakingAmount
   * @return undertakingAmount
  */
  @ApiModelProperty(value = "")

  @Valid

  public Amount getUndertakingAmount() {
    // @Valid makes validation descend into the Amount and apply that type's own constraints; a
    // null amount is skipped.
    return undertakingAmount;
  }

  public void setUndertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
  }

  public IssuedUndertakingEventInquiry issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
  */
  @ApiModelProperty(example = "2020-10-23", value = "Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")

  @Valid

  public String getIssueDate() {
    // Kept as text, so nothing here parses it, and equals compares the exact characters:
    // 2020-10-23 and 2020-10-23T00:00 count as different.
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public IssuedUndertakingEventInquiry expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
  */
  @ApiModelProperty(example = "2021-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")

  @Valid

  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public IssuedUndertakingEventInquiry status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The last processed step for the undertaking
   * @return status
  */
  @ApiModelProperty(example = "Acknowledged", value = "The last processed step for the undertaking")

@Size(max=20) 
  public String getStatus() {
    // Limited to 20 characters, the same limit used for subStatus. The example value Acknowledged
    // has 12 characters and passes.
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public IssuedUndertakingEventInquiry subStatus(String subStatus) {
    this.subStatus = subStatus;
    return this;
  }

  /**
   * Sub status code for the last processed step for the undertaking
   * @return subStatus
  */
  @ApiModelProperty(example = "Draft", value = "Sub status code for the last processed step for the undertaking")

@Size(max=20) 
  public String getSubStatus() {
    return subStatus;
  }

  public void setSubStatus(String subStatus) {
    this.subStatus = subStatus;
  }

  public IssuedUndertakingEventInquiry releaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

  /**
   * Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd
   * @return releaseDate
  */
  @ApiModelProperty(example = "2019-10-23", value = "Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd")

  @Valid

  public String getReleaseDate() {
    // Returned exactly as stored. Like the other dates, it is serialized as the same string it was
    // given.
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
    // Requires the exact same runtime class, so a subclass instance never equals this type. This
    // keeps equality symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuedUndertakingEventInquiry issuedUndertakingEventInquiry = (IssuedUndertakingEventInquiry) o;
    // Compares all fourteen fields with null-safe Objects.equals; strings match by exact content
    // and case, so Draft and draft differ.
    return Objects.equals(this.id, issuedUndertakingEventInquiry.id) &&
        Objects.equals(this.eventId, issuedUndertakingEventInquiry.eventId) &&
        Objects.equals(this.entityShortName, issuedUndertakingEventInquiry.entityShortName) &&
        Objects.equals(this.applicant, issuedUndertakingEventInquiry.applicant) &&
        Objects.equals(this.bankReference, issuedUndertakingEventInquiry.bankReference) &&
        Objects.equals(this.senderReference, issuedUndertakingEventInquiry.senderReference) &&
        Objects.equals(this.beneficiary, issuedUndertakingEventInquiry.beneficiary) &&
        Objects.equals(this.counterBeneficiary, issuedUndertakingEventInquiry.counterBeneficiary) &&
        Objects.equals(this.undertakingAmount, issuedUndertakingEventInquiry.undertakingAmount) &&
        Objects.equals(this.issueDate, issuedUndertakingEventInquiry.issueDate) &&
        Objects.equals(this.expiryDate, issuedUndertakingEventInquiry.expiryDate) &&
        Objects.equals(this.status, issuedUndertakingEventInquiry.status) &&
        Objects.equals(this.subStatus, issuedUndertakingEventInquiry.subStatus) &&
        Objects.equals(this.releaseDate, issuedUndertakingEventInquiry.releaseDate);
  }

  @Override
  public int hashCode() {
    // Hashes the same fourteen fields that equals uses, so equal objects always produce equal
    // hashes. The fields are mutable, so changing one while the object sits in a hash-based
    // collection moves its bucket and the entry can no longer be found.
    return Objects.hash(id, eventId, entityShortName, applicant, bankReference, senderReference, beneficiary, counterBeneficiary, undertakingAmount, issueDate, expiryDate, status, subStatus, releaseDate);
  }

  @Override
  public String toString() {
    // Prints a header line, one "    name: value" line per field with the text null for each unset
    // field, then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuedUndertakingEventInquiry {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    counterBeneficiary: ").append(toIndentedString(counterBeneficiary)).append("\n");
    sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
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
  private String toIndentedString(java.lang.Object o) {
    // Returns the text null instead of calling toString on a null reference, which would throw.
    if (o == null) {
      return "null";
    }
    // Indents each line after the first by four more spaces, so a multi-line Amount dump stays
    // nested under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
