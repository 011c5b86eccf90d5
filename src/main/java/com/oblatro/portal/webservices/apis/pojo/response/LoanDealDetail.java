/*
 * Holds the detail of one deal for a JSON response: identifying strings, a facility count,
 * BigDecimal amounts, a currency code, and nested lists of borrowers and facilities. The
 * @JsonProperty names on the fields fix the JSON keys, and every field starts as null. Callers
 * fill it either through fluent methods that return this, so calls chain, or through plain
 * setters. The getters carry the Swagger documentation and the @Size(max = 35) checks on the three
 * identity strings. equals and hashCode agree on all twelve fields, and toString lays out values
 * line by line, indenting nested objects through toIndentedString.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Represents Deal Detail.
 *
 */
@ApiModel(description = "Detailed information of Deal.")
@Validated
public class LoanDealDetail {
	
  @JsonProperty("dealId")
  private String dealId = null;

  @JsonProperty("dealName")
  private String dealName = null;
  
  @JsonProperty("dealStatus")
  private String dealStatus = null;
  
  @JsonProperty("totalFacilities")
  private Integer totalFacilities = null;
  
  @JsonProperty("totalLimit")
  private BigDecimal totalLimit = null;
  
  @JsonProperty("availableLimit")
  private BigDecimal availableLimit = null;
  
  @JsonProperty("utilisedAmount")
  private BigDecimal utilisedAmount = null;
  
  @JsonProperty("balanceOutstanding")
  private BigDecimal balanceOutstanding = null;
  
  @JsonProperty("repaid")
  private BigDecimal repaid = null;
  
  @JsonProperty("borrowers")
  @Valid
  private List<LoanBorrower> borrowers = null;
  
  /**
   * Same lifecycle as borrowers: null until set or until addFacilitiesItem creates it, and
   * validated element by element.
   */
  @JsonProperty("facilities")
  @Valid
  private List<DealFacility> facilities = null;

  @JsonProperty("dealCurrency")
  @Valid
  private String dealCurrency = null;

  /**
   * Returns this so setters chain, e.g. new LoanDealDetail().dealId("D1").dealName("Build") sets
   * both fields on one instance.
   */
  public LoanDealDetail dealId(String dealId) {
    this.dealId = dealId;
    return this;
  }

  /**
   * ID of the deal.
   * @return dealId
  **/
  @ApiModelProperty(example = "ABDJ#$K$", value = "Unique ID for identifying deal.")
  @Size(max = 35)
  public String getDealId() {
    return dealId;
  }

  /**
   * Stores the value unchecked; the 35-character limit on the getter applies only when a validator
   * inspects this object, so a longer id is kept until then.
   */
  public void setDealId(String dealId) {
    this.dealId = dealId;
  }

  public LoanDealDetail dealName(String dealName) {
    this.dealName = dealName;
    return this;
  }

  @ApiModelProperty(example = "Construction Deal", value = "Full Name of the Deal.")
  @Size(max = 35)
  public String getDealName() {
    return dealName;
  }

  public void setDealName(String dealName) {
    this.dealName = dealName;
  }
  
  public LoanDealDetail dealStatus(String dealStatus) {
    this.dealStatus = dealStatus;
    return this;
  }

  @ApiModelProperty(example = "Acme Devices Corp", value = "Status of the deal.")
  @Size(max = 35)
  public String getDealStatus() {
    return dealStatus;
  }

  public void setDealStatus(String dealStatus) {
    this.dealStatus = dealStatus;
  }

  public LoanDealDetail totalFacilities(Integer totalFacilities) {
    this.totalFacilities = totalFacilities;
    return this;
  }

  @ApiModelProperty(example = "8", value = "Count of facilities under this deal.")
  public Integer getTotalFacilities() {
    return totalFacilities;
  }

  public void setTotalFacilities(Integer totalFacilities) {
    this.totalFacilities = totalFacilities;
  }
  
  public LoanDealDetail totalLimit(BigDecimal totalLimit) {
	    this.totalLimit = totalLimit;
	    return this;
	  }

  @ApiModelProperty(example = "10000000", value = "Total Limit alloted under this deal.")
  public BigDecimal getTotalLimit() {
    return totalLimit;
  }

  public void setTotalLimit(BigDecimal totalLimit) {
    this.totalLimit = totalLimit;
  }
  
  /**
   * Writes availableLimit; the fluent method, getter and setter for that field are all named
   * avaialbleLimit, so callers must use this spelling.
   */
  public LoanDealDetail avaialbleLimit(BigDecimal availableLimit) {
	    this.availableLimit = availableLimit;
	    return this;
	  }

  @ApiModelProperty(example = "50000000", value = "Current Available Limit under this deal.")
  public BigDecimal getAvaialbleLimit() {
    return availableLimit;
  }

  public void setAvaialbleLimit(BigDecimal availableLimit) {
    this.availableLimit = availableLimit;
  }
  
  public LoanDealDetail utilisedAmount(BigDecimal utilisedAmount) {
	    this.utilisedAmount = utilisedAmount;
	    return this;
	  }

  @ApiModelProperty(example = "50000000", value = "Total Amount utilized under this deal.")
  public BigDecimal getUtilisedAmount() {
    return utilisedAmount;
  }

  public void setUtilisedAmount(BigDecimal utilisedAmount) {
    this.utilisedAmount = utilisedAmount;
  }
  
  public LoanDealDetail balanceOutstanding(BigDecimal balanceOutstanding) {
	    this.balanceOutstanding = balanceOutstanding;
	    return this;
	  }
  
  @ApiModelProperty(example = "50000000", value = "Outstanding balance.")
  public BigDecimal getBalanceOutstanding() {
    return balanceOutstanding;
  }

  public void setBalanceOutstanding(BigDecimal balanceOutstanding) {
    this.balanceOutstanding = balanceOutstanding;
  }
  
  public LoanDealDetail repaid(BigDecimal repaid) {
	    this.repaid = repaid;
	    return this;
	  }
  
  @ApiModelProperty(example = "USD", value = "Deal Currenct.")
  public String getDealCurrency() {
	  return dealCurrency;
  }
  
  public void setDealCurrency(String dealCurrency) {
	  this.dealCurrency = dealCurrency;
  }
  
  public LoanDealDetail dealCurrency(String dealCurrency) {
	    this.dealCurrency = dealCurrency;
	    return this;
	  }

  @ApiModelProperty(example = "50000000", value = "Amount totally repaid under this deal.")
  public BigDecimal getRepaid() {
    return repaid;
  }

  public void setRepaid(BigDecimal repaid) {
    this.repaid = repaid;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up here and
   * addFacilitiesItem appends into it.
   */
  public LoanDealDetail facilities(List<DealFacility> facilities) {
    this.facilities = facilities;
    return this;
  }

  public LoanDealDetail addFacilitiesItem(DealFacility facilitiesItem) {
    // Creates the list lazily on the first added item, so a deal that never gets a facility keeps
    // facilities as null rather than an empty list, and equals treats the two as different.
    if (this.facilities == null) {
      this.facilities = new ArrayList<DealFacility>();
    }
    this.facilities.add(facilitiesItem);
    return this;
  }

  @ApiModelProperty( value = "List of facilities under this deal")
  @Valid
  public List<DealFacility> getFacilities() {
    return facilities;
  }

  public void setFacilities(List<DealFacility> facilities) {
    this.facilities = facilities;
  }

  /**
   * Keeps the given list reference as is, same as facilities(...).
   */
  public LoanDealDetail borrowers(List<LoanBorrower> borrowers) {
    this.borrowers = borrowers;
    return this;
  }

  public LoanDealDetail addBorrowersItem(LoanBorrower borrowersItem) {
    // Lazy creation as in addFacilitiesItem; ArrayList accepts null, so adding null stores a null
    // element.
    if (this.borrowers == null) {
      this.borrowers = new ArrayList<LoanBorrower>();
    }
    this.borrowers.add(borrowersItem);
    return this;
  }

  public List<LoanBorrower> getBorrowers() {
    return borrowers;
  }

  public void setBorrowers(List<LoanBorrower> borrowers) {
    this.borrowers = borrowers;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut skips the twelve field comparisons when both references are the same
    // object.
    if (this == o) {
      return true;
    }
    // Exact class match, so an instance of a subclass never equals a LoanDealDetail, even with
    // identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LoanDealDetail dealDetail = (LoanDealDetail) o;
    // Amounts go through BigDecimal.equals, which also compares scale: 100.0 and 100.00 make two
    // details unequal. Lists compare element by element in order, and null differs from an empty
    // list.
    return Objects.equals(this.dealId, dealDetail.dealId) &&
        Objects.equals(this.dealName, dealDetail.dealName) &&
        Objects.equals(this.dealStatus, dealDetail.dealStatus) &&
        Objects.equals(this.totalFacilities, dealDetail.totalFacilities) &&
        Objects.equals(this.totalLimit, dealDetail.totalLimit) &&
        Objects.equals(this.availableLimit, dealDetail.availableLimit) &&
        Objects.equals(this.utilisedAmount, dealDetail.utilisedAmount) &&
        Objects.equals(this.balanceOutstanding, dealDetail.balanceOutstanding) &&
        Objects.equals(this.repaid, dealDetail.repaid) &&
        Objects.equals(this.facilities, dealDetail.facilities) &&
        Objects.equals(this.borrowers, dealDetail.borrowers) &&
        Objects.equals(this.dealCurrency, dealDetail.dealCurrency);
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, so equal objects get equal hashes; since
    // the lists are mutable, changing one after storing the object in a hash set or map changes
    // its hash.
    return Objects.hash(dealId, dealName, dealStatus, totalFacilities, totalLimit, availableLimit, utilisedAmount, 
    		balanceOutstanding, repaid, facilities, borrowers, dealCurrency);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump, one field per line with a four-space indent; nested lists and
    // objects pass through toIndentedString so their own lines stay indented under the field name.
    StringBuilder sb = new StringBuilder();
    sb.append("class LoanDealDetail {\n");
    
    sb.append("    dealId: ").append(toIndentedString(dealId)).append("\n");
    sb.append("    dealName: ").append(toIndentedString(dealName)).append("\n");
    sb.append("    dealStatus: ").append(toIndentedString(dealStatus)).append("\n");
    sb.append("    totalFacilities: ").append(toIndentedString(totalFacilities)).append("\n");
    sb.append("    totalLimit: ").append(toIndentedString(totalLimit)).append("\n");
    sb.append("    avaialbleLimit: ").append(toIndentedString(availableLimit)).append("\n");
    sb.append("    utilisedAmount: ").append(toIndentedString(utilisedAmount)).append("\n");
    sb.append("    balanceOutstanding: ").append(toIndentedString(balanceOutstanding)).append("\n");
    sb.append("    repaid: ").append(toIndentedString(repaid)).append("\n");
    sb.append("    facilities: ").append(toIndentedString(facilities)).append("\n");
    sb.append("    borrowers: ").append(toIndentedString(borrowers)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the text null instead of throwing on toString.
    if (o == null) {
      return "null";
    }
    // Shifts every following line right by four spaces: "a\nb" becomes "a\n    b", leaving the
    // first line where the caller placed it.
    return o.toString().replace("\n", "\n    ");
  }
}
