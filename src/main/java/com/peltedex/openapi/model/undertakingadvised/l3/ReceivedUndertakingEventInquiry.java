/*
 * Holds a summary of one event under a received undertaking: identifiers, party names and
 * references, an amount, three dates and two status strings. Apart from undertakingAmount, which
 * is a nested Amount validated through @Valid, every value is a plain String. That includes the
 * dates, which are stored and returned as given and never parsed here. Length limits are declared
 * as @Size on the getters and take effect only when Bean Validation runs over the object; the
 * setters accept any value. equals, hashCode and toString walk the same thirteen fields, and the
 * NON_EMPTY rule drops unset fields from JSON output.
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
 * An event under an Received Undertaking
 */
@ApiModel(description = "An event under an Received Undertaking")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ReceivedUndertakingEventInquiry {
  /**
   * Like every field here, id starts as null. Under NON_EMPTY, both a null and an empty string are
   * left out of the serialized JSON, so a reader of that JSON cannot tell the two apart.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  /**
   * Full name of the Applicant
   */
  @JsonProperty("applicant")
  private String applicant = null;

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   */
  @JsonProperty("bankReference")
  private String bankReference = null;

  /**
   * The reference id assigned by the Benefeciary for the undertaking
   */
  @JsonProperty("beneficiaryReference")
  private String beneficiaryReference = null;

  /**
   * Name of the Beneficiary
   */
  @JsonProperty("beneficiary")
  private String beneficiary = null;

  @JsonProperty("undertakingAmount")
  private Amount undertakingAmount = null;

  /**
   * The dates are kept as text. The getter descriptions ask for yyyy-mm-dd, but this class never
   * parses or checks the format.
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
   * Stores the id and returns this so the calls for all thirteen fields can be chained.
   */
  public ReceivedUndertakingEventInquiry id(String id) {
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

  public ReceivedUndertakingEventInquiry eventId(String eventId) {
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
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  /**
   * The value set here is later checked against a 35-character limit, like the names and
   * references that follow.
   */
  public ReceivedUndertakingEventInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The short code for the Beneficiary Entity
   * @return entityShortName
   **/
  @ApiModelProperty(example = "NCL", value = "The short code for the Beneficiary Entity")
  @Size(max=35)
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  /**
   * Here applicant is a plain name string capped at 35 characters, unlike the Applicant-typed
   * field on ReceivedUndertakingEvent.
   */
  public ReceivedUndertakingEventInquiry applicant(String applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Full name of the Applicant
   * @return applicant
   **/
  @ApiModelProperty(example = "Northwind Components Limited", value = "Full name of the Applicant")
  @Size(max=35)
  public String getApplicant() {
    return applicant;
  }

  public void setApplicant(String applicant) {
    this.applicant = applicant;
  }

  /**
   * The bank's and the beneficiary's references are separate fields, each capped at 35 characters;
   * setting one leaves the other untouched.
   */
  public ReceivedUndertakingEventInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   * @return bankReference
   **/
  @ApiModelProperty(example = "UTR50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
  @Size(max=35)
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ReceivedUndertakingEventInquiry beneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
    return this;
  }

  /**
   * The reference id assigned by the Benefeciary for the undertaking
   * @return beneficiaryReference
   **/
  @ApiModelProperty(example = "ISU52812", value = "The reference id assigned by the Benefeciary for the undertaking")
  @Size(max=35)
  public String getBeneficiaryReference() {
    return beneficiaryReference;
  }

  public void setBeneficiaryReference(String beneficiaryReference) {
    this.beneficiaryReference = beneficiaryReference;
  }

  public ReceivedUndertakingEventInquiry beneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Name of the Beneficiary
   * @return beneficiary
   **/
  @ApiModelProperty(example = "Marta Example", value = "Name of the Beneficiary")
  @Size(max=35)
  public String getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
  }

  /**
   * Stores the Amount reference as passed, so later changes to that object show up in this
   * inquiry.
   */
  public ReceivedUndertakingEventInquiry undertakingAmount(Amount undertakingAmount) {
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

  public ReceivedUndertakingEventInquiry issueDate(String issueDate) {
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

  public ReceivedUndertakingEventInquiry expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
   **/
  @ApiModelProperty(example = "2021-12-23", value = "Date on which the undertaking is set to expire, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public ReceivedUndertakingEventInquiry status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The last processed step for the undertaking
   * @return status
   **/
  @ApiModelProperty(example = "Acknowledged", value = "The last processed step for the undertaking")
  @Size(max=20)
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ReceivedUndertakingEventInquiry subStatus(String subStatus) {
    this.subStatus = subStatus;
    return this;
  }

  /**
   * Sub status code for the last processed step for the undertaking
   * @return subStatus
   **/
  @ApiModelProperty(example = "Draft", value = "Sub status code for the last processed step for the undertaking")
  @Size(max=20)
  public String getSubStatus() {
    return subStatus;
  }

  public void setSubStatus(String subStatus) {
    this.subStatus = subStatus;
  }

  /**
   * The three dates are independent strings. No order between issue, expiry and release date is
   * checked here.
   */
  public ReceivedUndertakingEventInquiry releaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

  /**
   * Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd
   * @return releaseDate
   **/
  @ApiModelProperty(example = "2019-10-23", value = "Date on which the undertaking was released by the bank, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }

  /**
   * Two inquiries are equal only when they are the exact same class and all thirteen fields match.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceivedUndertakingEventInquiry receivedUndertakingEventInquiry = (ReceivedUndertakingEventInquiry) o;
    // Compares fields with Objects.equals, so null matches null. undertakingAmount is compared
    // through Amount's own equals, and the chain stops at the first field that differs.
    return Objects.equals(id, receivedUndertakingEventInquiry.id) &&
        Objects.equals(eventId, receivedUndertakingEventInquiry.eventId) &&
        Objects.equals(entityShortName, receivedUndertakingEventInquiry.entityShortName) &&
        Objects.equals(applicant, receivedUndertakingEventInquiry.applicant) &&
        Objects.equals(bankReference, receivedUndertakingEventInquiry.bankReference) &&
        Objects.equals(beneficiaryReference, receivedUndertakingEventInquiry.beneficiaryReference) &&
        Objects.equals(beneficiary, receivedUndertakingEventInquiry.beneficiary) &&
        Objects.equals(undertakingAmount, receivedUndertakingEventInquiry.undertakingAmount) &&
        Objects.equals(issueDate, receivedUndertakingEventInquiry.issueDate) &&
        Objects.equals(expiryDate, receivedUndertakingEventInquiry.expiryDate) &&
        Objects.equals(status, receivedUndertakingEventInquiry.status) &&
        Objects.equals(subStatus, receivedUndertakingEventInquiry.subStatus) &&
        Objects.equals(releaseDate, receivedUndertakingEventInquiry.releaseDate);
  }

  @Override
  public int hashCode() {
    // Covers exactly the fields equals compares, which keeps hashing consistent with equality.
    // Null fields add 0 to the combination.
    return Objects.hash(id, eventId, entityShortName, applicant, bankReference, beneficiaryReference, beneficiary, undertakingAmount, issueDate, expiryDate, status, subStatus, releaseDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output starts with a header line, lists each field on its own line indented four spaces,
    // and ends with a brace that has no trailing newline.
    sb.append("class ReceivedUndertakingEventInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    // undertakingAmount is the one value here likely to span several lines, and toIndentedString
    // pushes those lines four spaces deeper.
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
    // A null field prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, leaving the first line alone because the label is
    // already written. For example "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
