/*
 * Summarises one event on a received undertaking as mostly flat values: identifiers, names,
 * references, status fields and dates kept as strings, plus an Amount object for the undertaking
 * amount. @Size limits on the getters bound string lengths when an instance is validated, and
 * @Valid on the amount getter carries validation into the Amount. Class-level NON_EMPTY makes
 * Jackson leave out null or empty-string fields when writing JSON. Each field has a chaining
 * setter, a getter and a void setter, and equals, hashCode and toString cover all thirteen fields
 * in the same order.
 */
package com.peltedex.openapi.model.undertakingadvised;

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
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ReceivedUndertakingEventInquiry {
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

  @JsonProperty("beneficiaryReference")
  private String beneficiaryReference = null;

  @JsonProperty("beneficiary")
  private String beneficiary = null;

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

  public ReceivedUndertakingEventInquiry id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
   **/
  @ApiModelProperty(value = "")
  @Size(max = 16)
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
  @Size(max = 16)
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  /**
   * Because of NON_EMPTY, setting this to an empty string gives the same JSON output as leaving it
   * null: the property is not written at all.
   */
  public ReceivedUndertakingEventInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The short code for the Beneficiary Entity
   * @return entityShortName
   **/
  @ApiModelProperty(example = "STC", value = "The short code for the Beneficiary Entity")
  @Size(max = 35)
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ReceivedUndertakingEventInquiry applicant(String applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Full name of the Applicant
   * @return applicant
   **/
  @ApiModelProperty(example = "Sample Trading Corp", value = "Full name of the Applicant")
  @Size(max = 35)
  public String getApplicant() {
    return applicant;
  }

  public void setApplicant(String applicant) {
    this.applicant = applicant;
  }

  public ReceivedUndertakingEventInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   * @return bankReference
   **/
  @ApiModelProperty(example = "UTR50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
  @Size(max = 35)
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
  @Size(max = 35)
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
  @ApiModelProperty(example = "Jane Sample", value = "Name of the Beneficiary")
  @Size(max = 35)
  public String getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
  }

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

  /**
   * status and subStatus are each capped at 20 characters by their getters; the sample
   * Acknowledged is 12. The value is free text here, with no set of allowed codes enforced.
   */
  public ReceivedUndertakingEventInquiry status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The last processed step for the undertaking
   * @return status
   **/
  @ApiModelProperty(example = "Acknowledged", value = "The last processed step for the undertaking")
  @Size(max = 20)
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
  @Size(max = 20)
  public String getSubStatus() {
    return subStatus;
  }

  public void setSubStatus(String subStatus) {
    this.subStatus = subStatus;
  }

  /**
   * releaseDate is held as a raw string like the other dates, so equals compares it as text:
   * 2019-10-23 and the same day written in another form are not equal.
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
   * Equality is field by field over all thirteen values using Objects.equals, so two separate
   * instances with the same strings and equal Amount objects are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceivedUndertakingEventInquiry receivedUndertakingEventInquiry = (ReceivedUndertakingEventInquiry) o;
    return Objects.equals(this.id, receivedUndertakingEventInquiry.id) &&
        Objects.equals(this.eventId, receivedUndertakingEventInquiry.eventId) &&
        Objects.equals(this.entityShortName, receivedUndertakingEventInquiry.entityShortName) &&
        Objects.equals(this.applicant, receivedUndertakingEventInquiry.applicant) &&
        Objects.equals(this.bankReference, receivedUndertakingEventInquiry.bankReference) &&
        Objects.equals(this.beneficiaryReference, receivedUndertakingEventInquiry.beneficiaryReference) &&
        Objects.equals(this.beneficiary, receivedUndertakingEventInquiry.beneficiary) &&
        Objects.equals(this.undertakingAmount, receivedUndertakingEventInquiry.undertakingAmount) &&
        Objects.equals(this.issueDate, receivedUndertakingEventInquiry.issueDate) &&
        Objects.equals(this.expiryDate, receivedUndertakingEventInquiry.expiryDate) &&
        Objects.equals(this.status, receivedUndertakingEventInquiry.status) &&
        Objects.equals(this.subStatus, receivedUndertakingEventInquiry.subStatus) &&
        Objects.equals(this.releaseDate, receivedUndertakingEventInquiry.releaseDate);
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields that equals compares, so equal objects hash alike; changing one list
    // without the other would make instances unreliable as map keys or set members.
    return Objects.hash(id, eventId, entityShortName, applicant, bankReference, beneficiaryReference, beneficiary, undertakingAmount, issueDate, expiryDate, status, subStatus, releaseDate);
  }

  @Override
  public String toString() {
    // Strings print without quotes, so an empty string shows as nothing after the colon while a
    // null field shows the word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class ReceivedUndertakingEventInquiry {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    beneficiaryReference: ").append(toIndentedString(beneficiaryReference)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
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
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // A value with no newline passes through unchanged; each embedded newline gains four spaces,
    // so a multi-line Amount printout lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
