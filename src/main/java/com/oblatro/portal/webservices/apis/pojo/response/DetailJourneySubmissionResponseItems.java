/*
 * Describes one submitted transaction and the users who validated it, for JSON output. Six string
 * fields hold a transaction id, a back office release timestamp, and the status, amendment, type
 * and product status codes. A list holds the DetailJourneyUser validation steps. Each field has a
 * fluent method that returns the item for chaining and a plain setter, and steps can also be
 * appended one at a time. equals, hashCode and toString cover all seven fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * DetailJourneySubmissionResponseItems
 */
@Validated

public class DetailJourneySubmissionResponseItems   {
  /**
   * JSON keys are snake case for the transaction fields (tnx_id, bo_release_dttm and so on) but
   * camel case for validationSteps, so the wire names are fixed here rather than taken from the
   * Java names.
   */
  @JsonProperty("tnx_id")
  private String tnxId = null;

  /**
   * The release time is a plain string, and its format, shown by the example on the getter, is
   * neither parsed nor checked here.
   */
  @JsonProperty("bo_release_dttm")
  private String boReleaseDttm = null;

  @JsonProperty("tnx_stat_code")
  private String tnxStatCode = null;

  @JsonProperty("amd_no")
  private String amdNo = null;

  @JsonProperty("tnx_type_code")
  private String tnxTypeCode = null;

  @JsonProperty("validationSteps")
  @Valid
  private List<DetailJourneyUser> validationSteps = null;

  @JsonProperty("prod_stat_code")
  private String prodStatCode = null;

  public DetailJourneySubmissionResponseItems tnxId(String tnxId) {
    this.tnxId = tnxId;
    return this;
  }

  /**
   * Transaction ID
   * @return tnxId
   **/
  @ApiModelProperty(example = "20121800028798", value = "Transaction ID")
  
    public String getTnxId() {
    return tnxId;
  }

  public void setTnxId(String tnxId) {
    this.tnxId = tnxId;
  }

  public DetailJourneySubmissionResponseItems boReleaseDttm(String boReleaseDttm) {
    this.boReleaseDttm = boReleaseDttm;
    return this;
  }

  /**
   * Back Office Released Date
   * @return boReleaseDttm
   **/
  @ApiModelProperty(example = "2020-12-18 13:29:33.842", value = "Back Office Released Date")
  
    public String getBoReleaseDttm() {
    return boReleaseDttm;
  }

  public void setBoReleaseDttm(String boReleaseDttm) {
    this.boReleaseDttm = boReleaseDttm;
  }

  /**
   * Codes such as "04" are kept as text, so the leading zeros survive that a number type would
   * drop.
   */
  public DetailJourneySubmissionResponseItems tnxStatCode(String tnxStatCode) {
    this.tnxStatCode = tnxStatCode;
    return this;
  }

  /**
   * Transaction status code of that particular transaction
   * @return tnxStatCode
   **/
  @ApiModelProperty(example = "04", value = "Transaction status code of that particular transaction")
  
    public String getTnxStatCode() {
    return tnxStatCode;
  }

  public void setTnxStatCode(String tnxStatCode) {
    this.tnxStatCode = tnxStatCode;
  }

  public DetailJourneySubmissionResponseItems amdNo(String amdNo) {
    this.amdNo = amdNo;
    return this;
  }

  /**
   * Amendment No of that particular transaction if present
   * @return amdNo
   **/
  @ApiModelProperty(example = "1", value = "Amendment No of that particular transaction if present")
  
    public String getAmdNo() {
    return amdNo;
  }

  public void setAmdNo(String amdNo) {
    this.amdNo = amdNo;
  }

  public DetailJourneySubmissionResponseItems tnxTypeCode(String tnxTypeCode) {
    this.tnxTypeCode = tnxTypeCode;
    return this;
  }

  /**
   * Transaction Type Code of that particular transaction
   * @return tnxTypeCode
   **/
  @ApiModelProperty(example = "01", value = "Transaction Type Code of that particular transaction")
  
    public String getTnxTypeCode() {
    return tnxTypeCode;
  }

  public void setTnxTypeCode(String tnxTypeCode) {
    this.tnxTypeCode = tnxTypeCode;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up here, and a
   * following addValidationStepsItem appends to that same list.
   */
  public DetailJourneySubmissionResponseItems validationSteps(List<DetailJourneyUser> validationSteps) {
    this.validationSteps = validationSteps;
    return this;
  }

  /**
   * Creates an empty ArrayList on the first add when no list exists yet. Chaining
   * addValidationStepsItem(a).addValidationStepsItem(b) on a new item therefore yields [a, b] in
   * that order.
   */
  public DetailJourneySubmissionResponseItems addValidationStepsItem(DetailJourneyUser validationStepsItem) {
    if (this.validationSteps == null) {
      this.validationSteps = new ArrayList<DetailJourneyUser>();
    }
    this.validationSteps.add(validationStepsItem);
    return this;
  }

  /**
   * Get validationSteps
   * @return validationSteps
   **/
  @ApiModelProperty(value = "")
  @Valid
  
  public List<DetailJourneyUser> getValidationSteps() {
    return validationSteps;
  }

  public void setValidationSteps(List<DetailJourneyUser> validationSteps) {
    this.validationSteps = validationSteps;
  }

  public DetailJourneySubmissionResponseItems prodStatCode(String prodStatCode) {
    this.prodStatCode = prodStatCode;
    return this;
  }

  /**
   * Product Status Code of that particular transaction
   * @return prodStatCode
   **/
  @ApiModelProperty(example = "03", value = "Product Status Code of that particular transaction")
  
    public String getProdStatCode() {
    return prodStatCode;
  }

  public void setProdStatCode(String prodStatCode) {
    this.prodStatCode = prodStatCode;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DetailJourneySubmissionResponseItems detailJourneySubmissionResponseItems = (DetailJourneySubmissionResponseItems) o;
    // The lists compare element by element in order, so the same steps in a different order make
    // two items unequal, and a null list equals only another null list.
    return Objects.equals(this.tnxId, detailJourneySubmissionResponseItems.tnxId) &&
        Objects.equals(this.boReleaseDttm, detailJourneySubmissionResponseItems.boReleaseDttm) &&
        Objects.equals(this.tnxStatCode, detailJourneySubmissionResponseItems.tnxStatCode) &&
        Objects.equals(this.amdNo, detailJourneySubmissionResponseItems.amdNo) &&
        Objects.equals(this.tnxTypeCode, detailJourneySubmissionResponseItems.tnxTypeCode) &&
        Objects.equals(this.validationSteps, detailJourneySubmissionResponseItems.validationSteps) &&
        Objects.equals(this.prodStatCode, detailJourneySubmissionResponseItems.prodStatCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(tnxId, boReleaseDttm, tnxStatCode, amdNo, tnxTypeCode, validationSteps, prodStatCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DetailJourneySubmissionResponseItems {\n");
    
    sb.append("    tnxId: ").append(toIndentedString(tnxId)).append("\n");
    sb.append("    boReleaseDttm: ").append(toIndentedString(boReleaseDttm)).append("\n");
    sb.append("    tnxStatCode: ").append(toIndentedString(tnxStatCode)).append("\n");
    sb.append("    amdNo: ").append(toIndentedString(amdNo)).append("\n");
    sb.append("    tnxTypeCode: ").append(toIndentedString(tnxTypeCode)).append("\n");
    // The list prints through its own toString, and toIndentedString indents each nested step's
    // multi-line text so it sits under this label.
    sb.append("    validationSteps: ").append(toIndentedString(validationSteps)).append("\n");
    sb.append("    prodStatCode: ").append(toIndentedString(prodStatCode)).append("\n");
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
    // Replacing every newline with a newline plus four spaces shifts every line after the first,
    // so "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
