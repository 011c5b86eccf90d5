/*
 * Models one entry in a master list of export letters of credit as nine properties. Each property
 * can be set by a chaining method or a setter, and Bean Validation checks length limits on the
 * getters. Unlike the event model, this class carries no JsonInclude rule, so whether null
 * properties appear in output depends on the ObjectMapper's configuration. equals, hashCode and
 * toString each walk the same nine fields in the same order, so a new property has to be added to
 * all three.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Export letter of credit master list")
/**
 * Object that details out the defining parameters for the letter of credit transaction
 */
@Validated


public class ExportLetterofCreditMasterInquiry   {
  /**
   * Each field starts null, meaning unset, and nothing here fills in a default.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("applicant")
  private String applicant = null;

  /**
   * Nested Amount; Valid on its getter makes validation descend into its fields.
   */
  @JsonProperty("letterofCreditAmount")
  private Amount letterofCreditAmount = null;

  /**
   * issueDate and expiryDate are stored and returned as given, with no parsing and no check that
   * one precedes the other.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("status")
  private String status = null;

  /**
   * Returns this so builders can chain calls, such as .id("M1").bankReference("ELC50000735/14").
   */
  public ExportLetterofCreditMasterInquiry id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  @Size(max = 16)  public String getId() {
    // Capped at 16 characters by the getter's Size constraint; null passes because Size skips null
    // values.
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ExportLetterofCreditMasterInquiry entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

   /**
   * The short code for the Beneficiary Entity
   * @return entityShortName
  **/
  @ApiModelProperty(example = "NTC", value = "The short code for the Beneficiary Entity")
 @Size(max=35, message="{ENTITY_MESSAGE}")  public String getEntityShortName() {
    // A value over 35 characters fails with the text behind the ENTITY_MESSAGE key.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ExportLetterofCreditMasterInquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

   /**
   * The full name of the Beneficiary
   * @return entityName
  **/
  @ApiModelProperty(example = "Northwind Trading Company", value = "The full name of the Beneficiary")
 @Size(max=35, message="{NAME_MESSAGE_SIZE}")  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public ExportLetterofCreditMasterInquiry bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

   /**
   * The reference id for the letter of credit, that has been assigned by the advising Bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "ELC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the advising Bank")
 @Size(max=16, message="{REFERENCE_LENGTH}")  public String getBankReference() {
    // The limit is 16 characters, reported through REFERENCE_LENGTH; the event model uses
    // REFERENCE_SIZE for the same limit, so the text shown depends on which model failed.
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ExportLetterofCreditMasterInquiry applicant(String applicant) {
    this.applicant = applicant;
    return this;
  }

   /**
   * Name of the applicant
   * @return applicant
  **/
  @ApiModelProperty(example = "Jane Sample", value = "Name of the applicant")
 @Size(max=35, message="{NAME_MESSAGE_SIZE}")  public String getApplicant() {
    // Shares the NAME_MESSAGE_SIZE key and the 35-character limit with entityName.
    return applicant;
  }

  public void setApplicant(String applicant) {
    this.applicant = applicant;
  }

  public ExportLetterofCreditMasterInquiry letterofCreditAmount(Amount letterofCreditAmount) {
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

  public ExportLetterofCreditMasterInquiry issueDate(String issueDate) {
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

  public ExportLetterofCreditMasterInquiry expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

   /**
   * Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2019-12-23", value = "Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd")
  @Valid  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public ExportLetterofCreditMasterInquiry status(String status) {
    this.status = status;
    return this;
  }

   /**
   * The last processed step for the letter of credit transaction
   * @return status
  **/
  @ApiModelProperty(example = "NEW", value = "The last processed step for the letter of credit transaction")
  @Size(max = 20)  public String getStatus() {
    // Free text up to 20 characters; "NEW" is one example, but no fixed set of values is checked.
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
    // getClass equality stops subclass instances from comparing equal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportLetterofCreditMasterInquiry exportLetterofCreditMasterInquiry = (ExportLetterofCreditMasterInquiry) o;
    // Compares field by field with Objects.equals, so null on both sides counts as a match.
    return Objects.equals(this.id, exportLetterofCreditMasterInquiry.id) &&
        Objects.equals(this.entityShortName, exportLetterofCreditMasterInquiry.entityShortName) &&
        Objects.equals(this.entityName, exportLetterofCreditMasterInquiry.entityName) &&
        Objects.equals(this.bankReference, exportLetterofCreditMasterInquiry.bankReference) &&
        Objects.equals(this.applicant, exportLetterofCreditMasterInquiry.applicant) &&
        Objects.equals(this.letterofCreditAmount, exportLetterofCreditMasterInquiry.letterofCreditAmount) &&
        Objects.equals(this.issueDate, exportLetterofCreditMasterInquiry.issueDate) &&
        Objects.equals(this.expiryDate, exportLetterofCreditMasterInquiry.expiryDate) &&
        Objects.equals(this.status, exportLetterofCreditMasterInquiry.status);
  }

  @Override
  public int hashCode() {
    // Uses the same nine fields as equals, so equal objects hash alike.
    return Objects.hash(id, entityShortName, entityName, bankReference, applicant, letterofCreditAmount, issueDate, expiryDate, status);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportLetterofCreditMasterInquiry {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    // Routing the nested Amount through toIndentedString indents any multi-line output it
    // produces.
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
    // Null prints as "null" rather than having toString called on it.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every line break and leaves the first line for the caller's label.
    return o.toString().replace("\n", "\n    ");
  }
}
