/*
 * Holds one row of an import letter of credit master inquiry as a mutable bean that Jackson reads
 * from and writes to JSON, with Swagger annotations documenting each property and Bean Validation
 * limits on the getters. Each property has a field, a fluent method that sets it and returns the
 * same instance, and a plain getter and setter. The two amounts are nested objects that validation
 * reaches through @Valid. equals, hashCode and toString all cover the same twelve fields, so two
 * instances holding identical values compare equal and hash alike.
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
 * Import Letter of Credit Master List
 */
@ApiModel(description = "Import Letter of Credit Master List")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ImportLetterofCreditMasterInquiry   {
  
  /**
   * Every field starts as null, and Jackson assigns only the properties present in the incoming
   * JSON, so an absent key leaves its field null. On output, NON_EMPTY drops fields that are null
   * or hold an empty string.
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

  @JsonProperty("availableAmount")
  private Available availableAmount = null;

  @JsonProperty("issueDate")
  private String issueDate = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("productStatus")
  private String productStatus = null;

  /**
   * Fluent form of setId: it assigns the same field but returns this so calls can be chained, e.g.
   * new ImportLetterofCreditMasterInquiry().id("A1").bankReference("B2") sets both fields on one
   * instance.
   */
  public ImportLetterofCreditMasterInquiry id(String id) {
    this.id = id;
    return this;
  }

  @ApiModelProperty(value = "")
  
    @Size(max=16)
  public String getId() {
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
   * The braces in message tell the validator to look the text up by that key in its message bundle
   * rather than print it literally. The other size checks below use the same form with their own
   * keys.
   */
  @ApiModelProperty(example = "ACG", value = "The short code for the Applicant Entity")
  
    @Size(max=35, message="{ENTITY_MESSAGE}")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public ImportLetterofCreditMasterInquiry entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  @ApiModelProperty(example = "Acme Gadgets Corporation", value = "The full name of the entity")
  
    @Size(max=35, message="{NAME_MESSAGE_SIZE}")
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

  @ApiModelProperty(example = "Acme Gadgets Corporation", value = "Name of the Applicant")
  
    @Size(max=35, message="{NAME_MESSAGE_SIZE}")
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
   * Bank and sender references share the 16-character limit and the same message key. The sample
   * "ILC50000735/14" is 14 characters long, so it passes.
   */
  @ApiModelProperty(example = "ILC50000735/14", value = "The reference id for the letter of credit, that has been assigned by the Bank")
  
    @Size(max=16, message="{REFERENCE_LENGTH}")
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ImportLetterofCreditMasterInquiry senderReference(String senderReference) {
    this.senderReference = senderReference;
    return this;
  }

  @ApiModelProperty(example = "ITL52812", value = "The reference id assigned by the Applicant for the letter of credit")
  
    @Size(max=16, message="{REFERENCE_LENGTH}")
  public String getSenderReference() {
    return senderReference;
  }

  public void setSenderReference(String senderReference) {
    this.senderReference = senderReference;
  }

  public ImportLetterofCreditMasterInquiry beneficiary(String beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  @ApiModelProperty(example = "Jane Sample", value = "Name of the Beneficiary")
  
    @Size(max=35, message="{BENE_NAME_LENGTH}")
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

  @ApiModelProperty(value = "")
  
    @Valid
  public Amount getLetterofCreditAmount() {
    return letterofCreditAmount;
  }

  public void setLetterofCreditAmount(Amount letterofCreditAmount) {
    this.letterofCreditAmount = letterofCreditAmount;
  }

  public ImportLetterofCreditMasterInquiry availableAmount(Available availableAmount) {
    this.availableAmount = availableAmount;
    return this;
  }

  @ApiModelProperty(value = "")
  
    @Valid
  public Available getAvailableAmount() {
    return availableAmount;
  }

  public void setAvailableAmount(Available availableAmount) {
    this.availableAmount = availableAmount;
  }

  public ImportLetterofCreditMasterInquiry issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * The issue date is kept as the raw JSON string. This class neither parses it nor compares it
   * with expiryDate, so the yyyy-mm-dd form in the description is not checked here.
   */
  @ApiModelProperty(example = "2020-10-23", value = "Date on which the letter of credit was approved and issued by the bank, in ISO 8601 format yyyy-mm-dd")
  
    @Valid
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public ImportLetterofCreditMasterInquiry expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  @ApiModelProperty(example = "2019-12-23", value = "Date on which the letter of credit is set to expire, in ISO 8601 format yyyy-mm-dd")
  
    @Valid
  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public ImportLetterofCreditMasterInquiry productStatus(String productStatus) {
    this.productStatus = productStatus;
    return this;
  }

  /**
   * Product status has a 20-character limit with the validator's default message, since no message
   * key is given.
   */
  @ApiModelProperty(value = "")
  
    @Size(max=20)
  public String getProductStatus() {
    return productStatus;
  }

  public void setProductStatus(String productStatus) {
    this.productStatus = productStatus;
  }


  /**
   * Uses getClass instead of instanceof, so an instance of a subclass never equals an instance of
   * this class. Each field is compared with Objects.equals, which treats two nulls as equal and a
   * null against a value as different.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterofCreditMasterInquiry importLetterofCreditMasterInquiry = (ImportLetterofCreditMasterInquiry) o;
    return Objects.equals(this.id, importLetterofCreditMasterInquiry.id) &&
        Objects.equals(this.entityShortName, importLetterofCreditMasterInquiry.entityShortName) &&
        Objects.equals(this.entityName, importLetterofCreditMasterInquiry.entityName) &&
        Objects.equals(this.applicant, importLetterofCreditMasterInquiry.applicant) &&
        Objects.equals(this.bankReference, importLetterofCreditMasterInquiry.bankReference) &&
        Objects.equals(this.senderReference, importLetterofCreditMasterInquiry.senderReference) &&
        Objects.equals(this.beneficiary, importLetterofCreditMasterInquiry.beneficiary) &&
        Objects.equals(this.availableAmount, importLetterofCreditMasterInquiry.availableAmount) &&
        Objects.equals(this.letterofCreditAmount, importLetterofCreditMasterInquiry.letterofCreditAmount) &&
        Objects.equals(this.issueDate, importLetterofCreditMasterInquiry.issueDate) &&
        Objects.equals(this.expiryDate, importLetterofCreditMasterInquiry.expiryDate) &&
        Objects.equals(this.productStatus, importLetterofCreditMasterInquiry.productStatus);
  }

  /**
   * Hashes the same twelve fields that equals compares, which keeps the hash codes of equal
   * objects identical. Objects.hash counts a null field as 0, so an all-null instance still hashes
   * without error.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, entityShortName, entityName, applicant, bankReference, senderReference, beneficiary, letterofCreditAmount, availableAmount, issueDate, expiryDate, productStatus);
  }

  /**
   * Builds a multi-line debug view with one indented "name: value" line per field between braces.
   * A null field prints as the word null rather than being omitted, unlike the JSON output.
   */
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
    sb.append("    availableAmount: ").append(toIndentedString(availableAmount)).append("\n");
    sb.append("    letterofCreditAmount: ").append(toIndentedString(letterofCreditAmount)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    productStatus: ").append(toIndentedString(productStatus)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field is printed as the text "null" here, because calling o.toString() on it would
    // throw.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so a nested object's multi-line toString
    // lines up under its field name. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
