/*
 * Holds the fields of one auto-saved form record, read from and written to JSON by Jackson under
 * the property names on each field. Each of the eight string fields has a fluent setter that
 * returns the same instance for chaining, plus a plain getter and setter. equals and hashCode use
 * all eight fields with null-tolerant checks, and toString prints them one per line. No field
 * carries a constraint annotation, so any field may stay null.
 */
package com.peltedex.openapi.model.autosave;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the new form details to be auto saved 
 */
@ApiModel(description = "Details of the new form details to be auto saved ")
@Validated



public class AutoSaveRequestResponse   {
  @JsonProperty("referenceId")
  private String referenceId = null;

  @JsonProperty("productCode")
  private String productCode = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  /**
   * Kept as a string so codes with leading zeros, such as "01", keep their exact form.
   */
  @JsonProperty("tnxTypeCode")
  private String tnxTypeCode = null;

  @JsonProperty("option")
  private String option = null;

  /**
   * Stored as text, so "1" and "01" are different versions and make equals return false.
   */
  @JsonProperty("version")
  private String version = null;

  /**
   * Holds JSON as plain text, so Jackson writes it as one escaped string value rather than as a
   * nested object.
   */
  @JsonProperty("formData")
  private String formData = null;

  /**
   * Stored as raw text with no parsing or format check, so any string is accepted.
   */
  @JsonProperty("lastUpdatedDateTime")
  private String lastUpdatedDateTime = null;

  /**
   * Returns this so setters can chain, e.g. new
   * AutoSaveRequestResponse().referenceId("SE12113456").productCode("SE") sets both fields on one
   * object.
   */
  public AutoSaveRequestResponse referenceId(String referenceId) {
    this.referenceId = referenceId;
    return this;
  }

  /**
   * The unique identifier for a transaction
   * @return referenceId
  **/
  @ApiModelProperty(example = "SE12113456", value = "The unique identifier for a transaction")
  public String getReferenceId() {
    return referenceId;
  }

  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }

  public AutoSaveRequestResponse productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * The unique identifier of the product
   * @return productCode
  **/
  @ApiModelProperty(example = "SE", value = "The unique identifier of the product")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public AutoSaveRequestResponse subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * The unique identifier of sub product
   * @return subProductCode
  **/
  @ApiModelProperty(example = "CQBKR", value = "The unique identifier of sub product")
  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public AutoSaveRequestResponse tnxTypeCode(String tnxTypeCode) {
    this.tnxTypeCode = tnxTypeCode;
    return this;
  }

  /**
   * The unique identifier for a transaction type
   * @return tnxTypeCode
  **/
  @ApiModelProperty(example = "01", value = "The unique identifier for a transaction type")
  public String getTnxTypeCode() {
    return tnxTypeCode;
  }

  public void setTnxTypeCode(String tnxTypeCode) {
    this.tnxTypeCode = tnxTypeCode;
  }

  public AutoSaveRequestResponse option(String option) {
    this.option = option;
    return this;
  }

  /**
   * Identifier for option
   * @return option
  **/
  @ApiModelProperty(example = "BENEFICIARY_MASTER_MC", value = "Identifier for option")
  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  public AutoSaveRequestResponse version(String version) {
    this.version = version;
    return this;
  }

  /**
   * The unique identifier of auto save record version
   * @return version
  **/
  @ApiModelProperty(example = "1", value = "The unique identifier of auto save record version")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public AutoSaveRequestResponse lastUpdatedDateTime(String lastUpdatedDateTime) {
    this.lastUpdatedDateTime = lastUpdatedDateTime;
    return this;
  }

  /**
   * Last creation/modification time for autosaved data
   * @return lastUpdatedDateTime
  **/
  @ApiModelProperty(example = "{...}", value = "Last creation/modification time for autosaved data")
  public String getLastUpdatedDateTime() {
    return lastUpdatedDateTime;
  }

  public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
    this.lastUpdatedDateTime = lastUpdatedDateTime;
  }
  
  public AutoSaveRequestResponse formData(String formData) {
    this.formData = formData;
    return this;
  }

  /**
   * Stringified JSON object containing autosaved data
   * @return formData
  **/
  @ApiModelProperty(example = "{...}", value = "Stringified JSON object containing autosaved data")
  public String getFormData() {
    return formData;
  }

  public void setFormData(String formData) {
    this.formData = formData;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes rather than using instanceof, so a subclass instance is never
    // equal to a base instance, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AutoSaveRequestResponse autoSaveSubmissionRequest = (AutoSaveRequestResponse) o;
    // Objects.equals treats two nulls as equal, so two freshly built instances with no fields set
    // compare equal.
    return Objects.equals(this.referenceId, autoSaveSubmissionRequest.referenceId) &&
        Objects.equals(this.productCode, autoSaveSubmissionRequest.productCode) &&
        Objects.equals(this.subProductCode, autoSaveSubmissionRequest.subProductCode) &&
        Objects.equals(this.tnxTypeCode, autoSaveSubmissionRequest.tnxTypeCode) &&
        Objects.equals(this.option, autoSaveSubmissionRequest.option) &&
        Objects.equals(this.version, autoSaveSubmissionRequest.version) &&
        Objects.equals(this.formData, autoSaveSubmissionRequest.formData) &&
        Objects.equals(this.lastUpdatedDateTime, autoSaveSubmissionRequest.lastUpdatedDateTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, which keeps the two consistent. Changing
    // a field after the object is put in a hash-based collection changes its hash, so the
    // collection will no longer find it.
    return Objects.hash(referenceId, productCode, subProductCode, tnxTypeCode, option, version, formData, lastUpdatedDateTime);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AutoSaveSubmissionRequest {\n");
    
    // Each value goes through toIndentedString so that a multi-line value, such as formatted
    // formData, stays indented under its label.
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    tnxTypeCode: ").append(toIndentedString(tnxTypeCode)).append("\n");
    sb.append("    option: ").append(toIndentedString(option)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("    formData: ").append(toIndentedString(formData)).append("\n");
    sb.append("    lastUpdatedDateTime: ").append(toIndentedString(lastUpdatedDateTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text "null" so a field that was never set prints instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces. For example, "{\n\"a\":1\n}" becomes "{\n
    // \"a\":1\n    }", which lines up inside the printed block.
    return o.toString().replace("\n", "\n    ");
  }
}
