/*
 * Holds one facility's details for a JSON response: a list of borrowers, string identifiers and
 * flags, BigDecimal amounts and Integer loan counts, each mapped to a JSON key by @JsonProperty.
 * The string fields start as empty strings and the two counts as zero, while the amounts and the
 * borrower list start as null, so a freshly built instance reports those defaults until something
 * is set. Values arrive through fluent methods that return this for chaining or through plain
 * setters, and the getters carry the Swagger descriptions. equals and hashCode agree on all
 * sixteen fields, and toString prints all of them with nested values indented by toIndentedString.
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

import org.springframework.validation.annotation.Validated;

/**
 * LoanFacility Information
 *
 */
@ApiModel(description="LoanFacility Information")
@Validated
public class LoanFacility {

  @JsonProperty("borrowers")
  @Valid
  private List<LoanBorrower> borrowers = null;
  
  /**
   * Defaults to an empty string, but id(...) and setId store whatever they are given, so a null
   * passed in replaces the default and getId then returns null.
   */
  @JsonProperty("id")
  private String id = "";

  @JsonProperty("name")
  private String name = "";

  @JsonProperty("fcn")
  private String fcn = "";

  /**
   * Held as free text; the Swagger example is REV, and nothing here checks the value against a
   * fixed set.
   */
  @JsonProperty("type")
  private String type = "";

  @JsonProperty("mainCurrency")
  private String mainCurrency = "";

  @JsonProperty("status")
  private String status = "";
  
  @JsonProperty("accessType")
  private String accessType = "";
  
  /**
   * Kept as a String rather than a boolean, so equals compares the text exactly: Y and y make two
   * facilities unequal.
   */
  @JsonProperty("isSwingline")
  private String isSwingline = "";
  
  /**
   * The amounts from here down to repaid share this null default, unlike the string fields, so an
   * unset amount reads as null rather than zero.
   */
  @JsonProperty("totalLimit")
  private BigDecimal totalLimit = null;
  
  @JsonProperty("availableToDraw")
  private BigDecimal availableToDraw = null;
  
  @JsonProperty("utilisedAmount")
  private BigDecimal utilisedAmount = null;
  
  /**
   * The JSON key keeps the capital S in balanceOutStanding, so clients must send and read that
   * exact spelling.
   */
  @JsonProperty("balanceOutStanding")
  private BigDecimal balanceOutStanding = null;
  
  @JsonProperty("repaid")
  private BigDecimal repaid = null;
  
  /**
   * Starts at 0 rather than null, so an unset count reads as zero; as an Integer it can still be
   * set to null.
   */
  @JsonProperty("totalLoans")
  private Integer totalLoans = 0;
  
  @JsonProperty("activeLoans")
  private Integer activeLoans = 0;

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up here and
   * addBorrowersItem appends into it.
   */
  public LoanFacility borrowers(List<LoanBorrower> borrowers) {
    this.borrowers = borrowers;
    return this;
  }

  public LoanFacility addBorrowersItem(LoanBorrower borrowersItem) {
    // Creates the list on the first added item, so a facility that never gets a borrower keeps
    // null, which equals treats as different from an empty list.
    if (this.borrowers == null) {
      this.borrowers = new ArrayList<LoanBorrower>();
    }
    this.borrowers.add(borrowersItem);
    return this;
  }

  /**
   * List of deals under a borrower
   *
   * @return borrowers
  **/
  @ApiModelProperty(value = "List of deals under a borrower")
  @Valid
  public List<LoanBorrower> getBorrowers() {
    return borrowers;
  }

  public void setBorrowers(List<LoanBorrower> borrowers) {
    this.borrowers = borrowers;
  }
  
  /**
   * Returns this for chaining, e.g. new LoanFacility().id("F1").type("REV") sets both fields on
   * one instance.
   */
  public LoanFacility id(String id) {
    this.id = id;
    return this;
  }

  /**
   * LoanFacility ID.
   * @return ID
  **/
  @ApiModelProperty(example = "DB12ERB", value = "LoanFacility ID.")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LoanFacility name(String name) {
    this.name = name;
    return this;
  }

  @ApiModelProperty(example = "Construction LoanFacility", value = "Name of the LoanFacility")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public LoanFacility fcn(String fcn) {
    this.fcn = fcn;
    return this;
  }

  /**
   * FCN of the facility.
   * @return fcn
  **/
  @ApiModelProperty(example = "000000000000790", value = "FCN")
  public String getFcn() {
    return fcn;
  }

  public void setFcn(String fcn) {
    this.fcn = fcn;
  }

  public LoanFacility type(String type) {
    this.type = type;
    return this;
  }

  /**
   *  Type of facility Revolver/Term
   * @return type
  **/
  @ApiModelProperty(example = "REV", value = "Type of the facility. Revolver or Term.")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public LoanFacility mainCurrency(String mainCurrency) {
    this.mainCurrency = mainCurrency;
    return this;
  }

  /**
   * Currency of the LoanFacility
   * @return mainCurrency
  **/
  @ApiModelProperty(example = "USD", value = "LoanFacility main currency.")
  public String getMainCurrency() {
    return mainCurrency;
  }

  public void setMainCurrency(String mainCurrency) {
    this.mainCurrency = mainCurrency;
  }

  
  public LoanFacility status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Status of the Facility.
   * @return status
  **/
  @ApiModelProperty(example = "Active", value = "Status of the facility.")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
  
  public LoanFacility accessType(String accessType) {
	  this.accessType = accessType;
	  return this;
  }
  
  /**
   * Access Type of the Facility.
   * @return AccessType
  **/
  @ApiModelProperty(example = "A", value = "FCN")
  public String getAccessType() {
    return accessType;
  }

  public void setAccessType(String accessType) {
    this.accessType = accessType;
  }
  
  public LoanFacility isSwingline(String isSwingline) {
	  this.isSwingline = isSwingline;
	  return this;
  }
  
  /**
   * Is Swingline allowed under Facility.
   * @return isSwingline
  **/
  @ApiModelProperty(example = "Y", value = "Flag indicating if swingline is allowed for the facility.")
  public String getIsSwingline() {
    return isSwingline;
  }

  public void setIsSwingline(String isSwingline) {
    this.isSwingline = isSwingline;
  }

  public LoanFacility totalLimit(BigDecimal totalLimit) {
    this.totalLimit = totalLimit;
    return this;
  }

  /**
   * TotalLimit of the Facility.
   * @return TotalLimit
  **/
  @ApiModelProperty(example = "1000000.0", value = "Total Limit alloted for the facility.")
  @Valid
  public BigDecimal getTotalLimit() {
    return totalLimit;
  }

  public void setTotalLimit(BigDecimal totalLimit) {
    this.totalLimit = totalLimit;
  }
  
  public LoanFacility availableToDraw(BigDecimal availableToDraw) {
	  this.availableToDraw = availableToDraw;
	  return this;
  }

  /**
   * Available Limit of the Facility.
   * @return AvailableLimit
  **/
  @ApiModelProperty(example = "1000000.0", value = "Currently available limit for the facility")
  @Valid
  public BigDecimal getAvailableToDraw() {
    return availableToDraw;
  }

  public void setAvailableToDraw(BigDecimal availableToDraw) {
    this.availableToDraw = availableToDraw;
  }
  
  public LoanFacility utilisedAmount(BigDecimal utilisedAmount) {
	  this.utilisedAmount = utilisedAmount;
	  return this;
  }

  /**
   * Utilised Amount of the facility.
   * @return utilizedAmount
  **/
  @ApiModelProperty(example = "1000000.0", value = "Total amount utilized.")
  @Valid
  public BigDecimal getUtilisedAmount() {
    return utilisedAmount;
  }

  public void setUtilisedAmount(BigDecimal utilisedAmount) {
    this.utilisedAmount = utilisedAmount;
  }
  
  public LoanFacility balanceOutStanding(BigDecimal balanceOutStanding) {
	  this.balanceOutStanding = balanceOutStanding;
	  return this;
  }

  /**
   * Outstanding balance.
   * @return BalOutStanding
  **/
  @ApiModelProperty(example = "1000000.0", value = "Balance oustanding amount for the facility.")
  @Valid
  public BigDecimal getBalanceOutStanding() {
    return balanceOutStanding;
  }

  public void setBalanceOutStanding(BigDecimal balanceOutStanding) {
    this.balanceOutStanding = balanceOutStanding;
  }
  
  public LoanFacility repaid(BigDecimal repaid) {
	  this.repaid = repaid;
	  return this;
  }

  /**
   * Repayments
   *
   * @return repaid
  **/
  @ApiModelProperty(example = "1000000.0", value = "Amount already repaid in this facility.")
  @Valid
  public BigDecimal getRepaid() {
    return repaid;
  }

  public void setRepaid(BigDecimal repaid) {
    this.repaid = repaid;
  }
  
  /**
   * Overrides the 0 default; passing null leaves the count as null, which toString prints as the
   * word null.
   */
  public LoanFacility totalLoans(Integer totalLoans) {
	  this.totalLoans = totalLoans;
	  return this;
  }
  
  /**
   * Loans
   * @return totalLoans
  **/
  @ApiModelProperty(example = "22.0", value = "Total number of loans under this facility.")
  @Valid
  public Integer getTotalLoans() {
    return totalLoans;
  }

  public void setTotalLoans(Integer totalLoans) {
    this.totalLoans = totalLoans;
  }
  
  public LoanFacility activeLoans(Integer activeLoans) {
	  this.activeLoans = activeLoans;
	  return this;
  }

  /**
   * Active Loans
   * @return activeLoans
  **/
  @ApiModelProperty(example = "10.0", value = "Total number of Active loans under this facility.")
  @Valid
  public Integer getActiveLoans() {
    return activeLoans;
  }

  public void setActiveLoans(Integer activeLoans) {
    this.activeLoans = activeLoans;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut skips all sixteen comparisons when both references point at the same
    // object.
    if (this == o) {
      return true;
    }
    // Exact class match: an instance of a subclass never equals a LoanFacility, even with the same
    // field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LoanFacility facility = (LoanFacility) o;
    // Compares field by field. The empty-string defaults differ from null, so a facility with id
    // "" does not equal one with id null. BigDecimal.equals compares scale, so 1000000.0 and
    // 1000000.00 are unequal. The borrower lists compare element by element in order.
    return Objects.equals(this.borrowers, facility.borrowers) &&
        Objects.equals(this.id, facility.id) &&
        Objects.equals(this.name, facility.name) &&
        Objects.equals(this.fcn, facility.fcn) &&
        Objects.equals(this.type, facility.type) &&
        Objects.equals(this.mainCurrency, facility.mainCurrency) &&
        Objects.equals(this.status, facility.status) &&
        Objects.equals(this.accessType, facility.accessType) &&
        Objects.equals(this.isSwingline, facility.isSwingline) &&
        Objects.equals(this.totalLimit, facility.totalLimit) &&
        Objects.equals(this.availableToDraw, facility.availableToDraw) &&
        Objects.equals(this.utilisedAmount, facility.utilisedAmount) &&
        Objects.equals(this.balanceOutStanding, facility.balanceOutStanding) &&
        Objects.equals(this.repaid, facility.repaid) &&
        Objects.equals(this.totalLoans, facility.totalLoans) &&
        Objects.equals(this.activeLoans, facility.activeLoans);
  }

  @Override
  public int hashCode() {
    // Uses the same sixteen fields as equals, so equal facilities hash alike; the borrower list is
    // mutable, so changing it after the object goes into a hash set or map changes its hash.
    return Objects.hash(borrowers, id, name, fcn, type, mainCurrency, status, accessType, isSwingline, totalLimit, availableToDraw, utilisedAmount,
    		balanceOutStanding, repaid, totalLoans, activeLoans);
  }


  @Override
  public String toString() {
    // Prints one field per line, indented four spaces; the borrower list and other values pass
    // through toIndentedString so their multi-line output stays nested under its label.
    StringBuilder sb = new StringBuilder();
    sb.append("class LoanFacility {\n");

    sb.append("    borrowers: ").append(toIndentedString(borrowers)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    fcn: ").append(toIndentedString(fcn)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    mainCurrency: ").append(toIndentedString(mainCurrency)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    accessType: ").append(toIndentedString(accessType)).append("\n");
    sb.append("    isSwingline: ").append(toIndentedString(isSwingline)).append("\n");
    sb.append("    totalLimit: ").append(toIndentedString(totalLimit)).append("\n");
    sb.append("    availableToDraw: ").append(toIndentedString(availableToDraw)).append("\n");
    sb.append("    utilisedAmount: ").append(toIndentedString(utilisedAmount)).append("\n");
    sb.append("    balanceOutStanding: ").append(toIndentedString(balanceOutStanding)).append("\n");
    sb.append("    repaid: ").append(toIndentedString(repaid)).append("\n");
    sb.append("    totalLoans: ").append(toIndentedString(totalLoans)).append("\n");
    sb.append("    activeLoans: ").append(toIndentedString(activeLoans)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the word null; the empty-string defaults print as nothing after the
    // label, e.g. "    id: ".
    if (o == null) {
      return "null";
    }
    // Pushes every line after the first right by four spaces, e.g. "x\ny" becomes "x\n    y", so a
    // nested object's lines stay inside this one's braces.
    return o.toString().replace("\n", "\n    ");
  }
}
