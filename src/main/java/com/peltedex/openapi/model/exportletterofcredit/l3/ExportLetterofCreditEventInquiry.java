/*
 * Models one event on an export letter of credit as a mutable bean that Jackson binds to and from
 * JSON and that Bean Validation checks through its annotated getters. Each property can be set by
 * a fluent method that returns the same instance for chaining or by a plain setter. Both write the
 * same field, so the last call wins. Every field starts null and none is required, and the
 * class-level NON_EMPTY rule drops null and empty-string values from serialized output. equals,
 * hashCode and toString all cover the same twelve fields, so adding a property means updating all
 * three.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY makes Jackson omit any property whose value is null or an empty string when writing
 * JSON, so a reader of the output must treat an absent key as unset.
 */
@ApiModel(description = "An event under an export letter of credit")
/**
 * Object that defines the letter of credit specific event
 */
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)


public class ExportLetterofCreditEventInquiry   {
  /**
   * The JSON key is fixed by JsonProperty and matches the field name, so renaming the Java field
   * keeps the wire format as long as the annotation value stays the same.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("applicant")
  private String applicant = null;

  /**
   * Amount is a nested object, and Valid on its getter cascades validation into Amount's own
   * constraints.
   */
  @JsonProperty("letterofCreditAmount")
  private Amount letterofCreditAmount = null;

  /**
   * Dates are held as plain strings with no parsing, so a value such as "23/10/2020" is stored and
   * echoed unchanged; the yyyy-mm-dd form is documented but not enforced here.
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
   * Returns this so calls chain; for example, new
   * ExportLetterofCreditEventInquiry().id("E1").status("NEW") yields one object with both fields
   * set.
   */
  public ExportLetterofCreditEventInquiry id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  @Size(max = 16)  public String getId() {
    // The Size(max = 16) constraint sits on this getter, so validation reads the value through it;
    // a 17-character id fails, while null passes because Size skips null values.
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ExportLetterofCreditEventInquiry eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

   /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  @Size(max = 16)  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public ExportLetterofCreditEventInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

   /**
   * The short code for the beneficiary entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "NTC", value = "The short code for the beneficiary entity")
 @Size(max=35, message="{ENTITY_MESSAGE}")  public String getEntityShortName() {
    // A value over 35 characters fails with the message resolved from the ENTITY_MESSAGE key
    // rather than the default Size text.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ExportLetterofCreditEventInquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

   /**
   * Name of the beneficiary
   * @return entityName
  **/
  @ApiModelProperty(example = "Northwind Trading Company", value = "Name of the beneficiary")
 @Size(max=35, message="{NAME_MESSAGE_SIZE}")  public String getEntityName() {
    // entityName and applicant share the NAME_MESSAGE_SIZE key and the 35-character limit, so both
    // report the same text on failure.
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public ExportLetterofCreditEventInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

   /**
   * The reference id for the letter of credit, that has been assigned by the Bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "ELC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")
 @Size(max=16, message="{REFERENCE_SIZE}")  public String getBankReference() {
    // Allows at most 16 characters; the example reference "ELC50000735/14" is 14 characters long
    // and passes.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ExportLetterofCreditEventInquiry applicant(String applicant) {
    this.applicant = applicant;
    return this;
  }

   /**
   * Name of the applicant
   * @return applicant
  **/
  @ApiModelProperty(example = "Jane Sample", value = "Name of the applicant")
 @Size(max=35, message="{NAME_MESSAGE_SIZE}")  public String getApplicant() {
    return applicant;
  }

  public void setApplicant(String applicant) {
    this.applicant = applicant;
  }

  public ExportLetterofCreditEventInquiry letterofCreditAmount(Amount letterofCreditAmount) {
    this.letterofCreditAmount = letterofCreditAmount;
    return this;
  }

   /**
   * Get letterofCreditAmount
   * @return letterofCreditAmount
  **/
  @ApiModelProperty(value = "")
  @Valid  public Amount getLetterofCreditAmount() {
    // Returns the stored Amount reference itself, not a copy.
    return letterofCreditAmount;
  }

  public void setLetterofCreditAmount(Amount letterofCreditAmount) {
    this.letterofCreditAmount = letterofCreditAmount;
  }

  public ExportLetterofCreditEventInquiry issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

   /**
   * Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
  **/
  @ApiModelProperty(example = "2020-10-23", value = "Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
  @Valid  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public ExportLetterofCreditEventInquiry expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

   /**
   * Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2021-12-23", value = "Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd")
  @Valid  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public ExportLetterofCreditEventInquiry status(String status) {
    this.status = status;
    return this;
  }

   /**
   * The last processed step for the letter of credit
   * @return status
  **/
  @ApiModelProperty(example = "ACKNOWLEDGED", value = "The last processed step for the letter of credit")
  @Size(max = 20)  public String getStatus() {
    // status and subStatus are free text capped at 20 characters, and no fixed set of values is
    // checked, so "ACKNOWLEDGED" (12 characters) and "DRAFT" both pass.
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ExportLetterofCreditEventInquiry subStatus(String subStatus) {
    this.subStatus = subStatus;
    return this;
  }

   /**
   * Sub status code for the event
   * @return subStatus
  **/
  @ApiModelProperty(example = "DRAFT", value = "Sub status code for the event")
  @Size(max = 20)  public String getSubStatus() {
    return subStatus;
  }

  public void setSubStatus(String subStatus) {
    this.subStatus = subStatus;
  }

  public ExportLetterofCreditEventInquiry releaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

   /**
   * Date on which the letter of credit was released by the bank, in ISO 8601 format yyyy-mm-dd
   * @return releaseDate
  **/
  @ApiModelProperty(example = "2019-10-23", value = "Date on which the letter of credit was released by the bank, in ISO 8601 format yyyy-mm-dd")
  @Valid  public String getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // The same instance short-circuits to true before any field is compared.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportLetterofCreditEventInquiry exportLetterofCreditEventInquiry = (ExportLetterofCreditEventInquiry) o;
    // Objects.equals treats two nulls as equal, so two freshly built objects with nothing set
    // compare equal; the Amount comparison relies on Amount's own equals.
    return Objects.equals(this.id, exportLetterofCreditEventInquiry.id) &&
        Objects.equals(this.eventId, exportLetterofCreditEventInquiry.eventId) &&
        Objects.equals(this.entityShortName, exportLetterofCreditEventInquiry.entityShortName) &&
        Objects.equals(this.entityName, exportLetterofCreditEventInquiry.entityName) &&
        Objects.equals(this.bankReference, exportLetterofCreditEventInquiry.bankReference) &&
        Objects.equals(this.applicant, exportLetterofCreditEventInquiry.applicant) &&
        Objects.equals(this.letterofCreditAmount, exportLetterofCreditEventInquiry.letterofCreditAmount) &&
        Objects.equals(this.issueDate, exportLetterofCreditEventInquiry.issueDate) &&
        Objects.equals(this.expiryDate, exportLetterofCreditEventInquiry.expiryDate) &&
        Objects.equals(this.status, exportLetterofCreditEventInquiry.status) &&
        Objects.equals(this.subStatus, exportLetterofCreditEventInquiry.subStatus) &&
        Objects.equals(this.releaseDate, exportLetterofCreditEventInquiry.releaseDate);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal objects give equal hash codes;
    // dropping a field from only one of the two would break use as a HashMap key.
    return Objects.hash(id, eventId, entityShortName, entityName, bankReference, applicant, letterofCreditAmount, issueDate, expiryDate, status, subStatus, releaseDate);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // Builds a multi-line dump with each property on its own indented line, where null values
    // print as the word null.
    sb.append("class ExportLetterofCreditEventInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    // The nested Amount goes through toIndentedString so that its own line breaks gain four spaces
    // and its block sits inside this one.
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
  private String toIndentedString(java.lang.Object o) {
    // Null is rendered as the text "null" here, before o.toString() would throw.
    if (o == null) {
      return "null";
    }
    // Only line breaks are rewritten, so the first line gets no indent: "a\nb" becomes "a\n    b",
    // and the caller's label supplies the first line's indent.
    return o.toString().replace("\n", "\n    ");
  }
}
