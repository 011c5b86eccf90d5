/*
 * Carries one row of an issued-undertaking listing: identifiers, party names, two amounts, two
 * dates and a status, almost all as plain strings. Length limits sit on the string getters as
 * @Size rules, and the two Amount fields are checked through @Valid getters. These rules take
 * effect only when a validator checks the object, since the fluent methods and setters accept any
 * value. Unset fields stay null and are dropped from JSON by the NON_EMPTY rule. equals, hashCode
 * and toString cover all thirteen fields in declaration order.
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
 * Issued Undertaking Master List Definition for a single transaction
 */
@ApiModel(description = "Issued Undertaking Master List Definition for a single transaction")
@Validated


@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class IssuedUndertakingMasterInquiry   {
  @JsonProperty("id")
  private String id = null;

  /**
   * Short code limited to 35 characters, the same limit as the full entity name below, so the
   * model itself does not force it to be shorter than the name.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  /**
   * Only the applicant's name as text, up to 35 characters, not a nested party object.
   */
  @JsonProperty("applicant")
  private String applicant = null;

  /**
   * Limited to 16 characters; the getter's sample reference is 14 characters long, so it fits with
   * two to spare.
   */
  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("senderReference")
  private String senderReference = null;

  @JsonProperty("beneficiary")
  private String beneficiary = null;

  @JsonProperty("undertakingAmount")
  private Amount undertakingAmount = null;

  /**
   * Counter beneficiary name, capped at 35 characters like the other party names.
   */
  @JsonProperty("counterBeneficiary")
  private String counterBeneficiary = null;

  @JsonProperty("counterAmount")
  private Amount counterAmount = null;

  /**
   * Held as a String, not a date type, so equals, hashCode and toString work on the text exactly
   * as it was received.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  /**
   * Free text up to 20 characters; no fixed set of values is enforced here, unlike the enum used
   * for the delivery channel of attachments.
   */
  @JsonProperty("status")
  private String status = null;

  /**
   * Fluent form: assigns and returns this so the row can be built in a single chain; the same
   * pattern repeats for every field below.
   */
  public IssuedUndertakingMasterInquiry id(String id) {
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
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public IssuedUndertakingMasterInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The short code for the Applicant Entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "ADC", value = "The short code for the Applicant Entity")
      @Size(max=35)
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public IssuedUndertakingMasterInquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * The full name of the entity
   * @return entityName
  **/
  @ApiModelProperty(example = "Acme Devices Corp", value = "The full name of the entity")
      @Size(max=35)
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public IssuedUndertakingMasterInquiry applicant(String applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Full name of the Applicant
   * @return applicant
  **/
  @ApiModelProperty(example = "Acme Devices Corp", value = "Full name of the Applicant")
      @Size(max=35)
  public String getApplicant() {
    return applicant;
  }

  public void setApplicant(String applicant) {
    this.applicant = applicant;
  }

  public IssuedUndertakingMasterInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "UTI50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
      @Size(max=16)
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public IssuedUndertakingMasterInquiry senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  /**
   * The reference id assigned by the applicant for the undertaking
   * @return senderReference
  **/
  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the applicant for the undertaking")
      @Size(max=16)
  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  public IssuedUndertakingMasterInquiry beneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Name of the beneficiary
   * @return beneficiary
  **/
  @ApiModelProperty(example = "Maria Sample", value = "Name of the beneficiary")
      @Size(max=35)
  public String getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
  }

  /**
   * Keeps the reference passed in, so later changes to that Amount object show through this row.
   */
  public IssuedUndertakingMasterInquiry undertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
    return this;
  }

  /**
   * Get undertakingAmount
   * @return undertakingAmount
  **/
  @ApiModelProperty(value = "")

  @Valid

  public Amount getUndertakingAmount() {
    return undertakingAmount;
  }

  public void setUndertakingAmount(Amount undertakingAmount) {
    this.undertakingAmount = undertakingAmount;
  }

  public IssuedUndertakingMasterInquiry counterBeneficiary(String counterBeneficiary) {
    this.counterBeneficiary = counterBeneficiary;
    return this;
  }

  /**
   * Name of the counter beneficiary
   * @return counterBeneficiary
  **/
  @ApiModelProperty(example = "CHASEBANK", value = "Name of the counter beneficiary")
      @Size(max=35)
  public String getCounterBeneficiary() {
    return counterBeneficiary;
  }

  public void setCounterBeneficiary(String counterBeneficiary) {
    this.counterBeneficiary = counterBeneficiary;
  }

  public IssuedUndertakingMasterInquiry counterAmount(Amount counterAmount) {
    this.counterAmount = counterAmount;
    return this;
  }

  /**
   * Get counterAmount
   * @return counterAmount
  **/
  @ApiModelProperty(value = "")

  @Valid

  public Amount getCounterAmount() {
    return counterAmount;
  }

  public void setCounterAmount(Amount counterAmount) {
    this.counterAmount = counterAmount;
  }

  public IssuedUndertakingMasterInquiry issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
  **/
  @ApiModelProperty(example = "2020-10-23", value = "Date on which the undertaking was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")

  @Valid

  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public IssuedUndertakingMasterInquiry expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2019-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")

  @Valid

  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public IssuedUndertakingMasterInquiry status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The last processed step for the undertaking
   * @return status
  **/
  @ApiModelProperty(example = "NEW", value = "The last processed step for the undertaking")
      @Size(max=20)
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }


  /**
   * Equal only for the exact same runtime class with all thirteen fields equal; null or another
   * class answers false before the cast.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuedUndertakingMasterInquiry issuedUndertakingMasterInquiry = (IssuedUndertakingMasterInquiry) o;
    // Strings compare case-sensitively, so a row with status "NEW" and one with "new" are unequal,
    // while two nulls in the same field count as equal.
    return Objects.equals(this.id, issuedUndertakingMasterInquiry.id) &&
        Objects.equals(this.entityShortName, issuedUndertakingMasterInquiry.entityShortName) &&
        Objects.equals(this.entityName, issuedUndertakingMasterInquiry.entityName) &&
        Objects.equals(this.applicant, issuedUndertakingMasterInquiry.applicant) &&
        Objects.equals(this.bankReference, issuedUndertakingMasterInquiry.bankReference) &&
        Objects.equals(this.senderReference, issuedUndertakingMasterInquiry.senderReference) &&
        Objects.equals(this.beneficiary, issuedUndertakingMasterInquiry.beneficiary) &&
        Objects.equals(this.undertakingAmount, issuedUndertakingMasterInquiry.undertakingAmount) &&
        Objects.equals(this.counterBeneficiary, issuedUndertakingMasterInquiry.counterBeneficiary) &&
        Objects.equals(this.counterAmount, issuedUndertakingMasterInquiry.counterAmount) &&
        Objects.equals(this.issueDate, issuedUndertakingMasterInquiry.issueDate) &&
        Objects.equals(this.expiryDate, issuedUndertakingMasterInquiry.expiryDate) &&
        Objects.equals(this.status, issuedUndertakingMasterInquiry.status);
  }

  @Override
  public int hashCode() {
    // Uses the same thirteen fields as equals so equal rows hash alike; Objects.hash accepts
    // nulls, so an empty row still hashes without error.
    return Objects.hash(id, entityShortName, entityName, applicant, bankReference, senderReference, beneficiary, undertakingAmount, counterBeneficiary, counterAmount, issueDate, expiryDate, status);
  }

  /**
   * Strings print without quotes, so a null field and a field holding the text null look the same
   * in this dump.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuedUndertakingMasterInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    senderReference: ").append(toIndentedString(senderReference)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    undertakingAmount: ").append(toIndentedString(undertakingAmount)).append("\n");
    sb.append("    counterBeneficiary: ").append(toIndentedString(counterBeneficiary)).append("\n");
    sb.append("    counterAmount: ").append(toIndentedString(counterAmount)).append("\n");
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
    // Null gives the word null, which keeps the dump from throwing on unset fields.
    if (o == null) {
      return "null";
    }
    // Plain strings here hold no newlines in the usual case and pass through unchanged; only
    // multi-line values such as an Amount's text get their later lines shifted four spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
