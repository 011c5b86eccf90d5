/*
 * Holds one deal of a borrower as the API returns it: the id, name, status and currency, a total
 * limit that is already formatted text, further details keyed by element name, and the deal's
 * borrowers. Callers fill it either with the plain setters or by chaining the fluent methods,
 * which set the same fields and return this. Jackson reads and writes each field under the name in
 * its JsonProperty annotation. equals, hashCode and toString all cover the same seven fields, so
 * two deals are equal only when every field matches.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * DealListData
 */
@ApiModel(description = "Deal of a Borrower.")
@Validated

public class DealListData {
  /**
   * Every field starts as null, so a deal built with only some setters keeps null in the others.
   */
  @JsonProperty("dealId")
  private String dealId = null;

  @JsonProperty("dealName")
  private String dealName = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("currency")
  private String currency = null;

  @JsonProperty("totalLimit")
  private String totalLimit = null;

  @JsonProperty("additionalDetails")
  private Map<String, String> additionalDetails = null;

  /**
   * Valid makes Bean Validation cascade into each LoanBorrower when this object is validated; a
   * null list is skipped rather than failing validation.
   */
  @JsonProperty("borrowers")
  @Valid
  private List<LoanBorrower> borrowers = null;

  /**
   * Returns this so calls can be chained, as in new DealListData().dealId(id).dealName(name); each
   * fluent method below works the same way.
   */
  public DealListData dealId(String dealId) {
    this.dealId = dealId;
    return this;
  }

  /**
   * Deal Id
   * @return dealId
   **/
  @ApiModelProperty(value = "Deal Id")
  public String getDealId() {
    return dealId;
  }

  public void setDealId(String dealId) {
    this.dealId = dealId;
  }

  public DealListData dealName(String dealName) {
    this.dealName = dealName;
    return this;
  }

  /**
   * Deal Name
   * @return dealName
   **/
  @ApiModelProperty(value = "Deal Name")
  public String getDealName() {
    return dealName;
  }

  public void setDealName(String dealName) {
    this.dealName = dealName;
  }

  public DealListData status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Deal Status
   * @return status
   **/
  @ApiModelProperty(value = "Deal Status")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public DealListData currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * Deal Currency
   * @return currency
   **/
  @ApiModelProperty(value = "Deal Currency")
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public DealListData totalLimit(String totalLimit) {
    this.totalLimit = totalLimit;
    return this;
  }

  /**
   * Total limit of the deal, formatted in the user's amount format
   * @return totalLimit
   **/
  @ApiModelProperty(value = "Total limit of the deal, formatted in the user's amount format")
  public String getTotalLimit() {
    return totalLimit;
  }

  public void setTotalLimit(String totalLimit) {
    this.totalLimit = totalLimit;
  }

  /**
   * Stores the caller's map itself, so later changes the caller makes to it show here and in
   * equals and hashCode.
   */
  public DealListData additionalDetails(Map<String, String> additionalDetails) {
    this.additionalDetails = additionalDetails;
    return this;
  }

  /**
   * Other details of the deal, by element name
   * @return additionalDetails
   **/
  @ApiModelProperty(value = "Other details of the deal, by element name")
  public Map<String, String> getAdditionalDetails() {
    return additionalDetails;
  }

  public void setAdditionalDetails(Map<String, String> additionalDetails) {
    this.additionalDetails = additionalDetails;
  }

  public DealListData borrowers(List<LoanBorrower> borrowers) {
    this.borrowers = borrowers;
    return this;
  }

  /**
   * Borrowers of the deal
   * @return borrowers
   **/
  @ApiModelProperty(value = "Borrowers of the deal")
  @Valid
  public List<LoanBorrower> getBorrowers() {
    return borrowers;
  }

  public void setBorrowers(List<LoanBorrower> borrowers) {
    this.borrowers = borrowers;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means a subclass instance never equals a
    // DealListData, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DealListData dealListData = (DealListData) o;
    // Objects.equals counts two nulls as equal; borrowers compare element by element in order, so
    // the same borrowers in another order make two deals unequal.
    return Objects.equals(this.dealId, dealListData.dealId) &&
        Objects.equals(this.dealName, dealListData.dealName) &&
        Objects.equals(this.status, dealListData.status) &&
        Objects.equals(this.currency, dealListData.currency) &&
        Objects.equals(this.totalLimit, dealListData.totalLimit) &&
        Objects.equals(this.additionalDetails, dealListData.additionalDetails) &&
        Objects.equals(this.borrowers, dealListData.borrowers);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal deals give equal hash codes; a null field
    // adds 0 to Objects.hash.
    return Objects.hash(dealId, dealName, status, currency, totalLimit, additionalDetails, borrowers);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DealListData {\n");
    
    sb.append("    dealId: ").append(toIndentedString(dealId)).append("\n");
    sb.append("    dealName: ").append(toIndentedString(dealName)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    totalLimit: ").append(toIndentedString(totalLimit)).append("\n");
    sb.append("    additionalDetails: ").append(toIndentedString(additionalDetails)).append("\n");
    sb.append("    borrowers: ").append(toIndentedString(borrowers)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of failing with a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Indents each line after the first of a nested value's text, so a multi-line value such as
    // the borrower list nests under its field name; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
