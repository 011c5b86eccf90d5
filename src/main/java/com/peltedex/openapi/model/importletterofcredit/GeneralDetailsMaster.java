/*
 * Carries six optional string fields for JSON exchange, each under a property of the same name.
 * Each field has a chained method that assigns it and returns this, plus a getter and a setter.
 * None of these methods checks, trims or converts the value. The two date fields are held as plain
 * strings, so their format is whatever the caller or the incoming JSON supplies, and no parsing
 * happens here. Null fields are omitted from Jackson output, and equals, hashCode and toString
 * cover all six fields.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * General details master
 */
@ApiModel(description = "General details master")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeneralDetailsMaster  {
  @JsonProperty("productStatus")
  private String productStatus = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  /**
   * Stored as raw text; any string is accepted, including an empty one or one that is not a date,
   * and comparing dates requires the caller to parse them.
   */
  @JsonProperty("issueDate")
  private String issueDate = null;

  /**
   * Like issueDate, this is held exactly as supplied, with no format check.
   */
  @JsonProperty("applicationDate")
  private String applicationDate = null;

  /**
   * Serialised under the bare name id. equals compares it together with the other five fields, so
   * two objects with the same id but different productStatus are not equal.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("templateName")
  private String templateName = null;

  /**
   * Assigns and returns this, so several fields can be set in one expression, e.g. new
   * GeneralDetailsMaster().id("1").templateName("t").
   */
  public GeneralDetailsMaster productStatus(String productStatus) {
    this.productStatus = productStatus;
    return this;
  }

  /**
   * Get productStatus
   * @return productStatus
  **/
  @ApiModelProperty(value = "")
  public String getProductStatus() {
    return productStatus;
  }

  /**
   * The plain setter returns nothing and so cannot be chained; use productStatus(...) for
   * chaining.
   */
  public void setProductStatus(String productStatus) {
    this.productStatus = productStatus;
  }

  public GeneralDetailsMaster bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * Get bankReference
   * @return bankReference
  **/
  @ApiModelProperty(value = "")
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public GeneralDetailsMaster issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Get issueDate
   * @return issueDate
  **/
  @ApiModelProperty(value = "")
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public GeneralDetailsMaster applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Get applicationDate
   * @return applicationDate
  **/
  @ApiModelProperty(value = "")
  public String getApplicationDate() {
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }

  public GeneralDetailsMaster id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public GeneralDetailsMaster templateName(String templateName) {
    this.templateName = templateName;
    return this;
  }

  /**
   * Get templateName
   * @return templateName
  **/
  @ApiModelProperty(value = "")
  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A subclass instance is never equal to this one, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetailsMaster generalDetailsMaster = (GeneralDetailsMaster) o;
    // All six fields must match. null equals only null, so an object with templateName unset
    // differs from one whose templateName is an empty string.
    return Objects.equals(this.productStatus, generalDetailsMaster.productStatus) &&
        Objects.equals(this.bankReference, generalDetailsMaster.bankReference) &&
        Objects.equals(this.issueDate, generalDetailsMaster.issueDate) &&
        Objects.equals(this.applicationDate, generalDetailsMaster.applicationDate) &&
        Objects.equals(this.id, generalDetailsMaster.id) &&
        Objects.equals(this.templateName, generalDetailsMaster.templateName);
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same six fields in declaration order keeps hashing consistent with
    // equals; a field added to one of these methods must be added to the other and to toString.
    return Objects.hash(productStatus, bankReference, issueDate, applicationDate, id, templateName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetailsMaster {\n");
    
    // Each value goes through toIndentedString, so an unset field prints as null and every label
    // always appears.
    sb.append("    productStatus: ").append(toIndentedString(productStatus)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    templateName: ").append(toIndentedString(templateName)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A value containing line breaks, e.g. "x\ny", prints as "x" with "    y" on the next line.
    return o.toString().replace("\n", "\n    ");
  }
}
