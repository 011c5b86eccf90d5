/*
 * Describes one credit facility for a response: identifiers and type, currency, status and access
 * type, five money figures as BigDecimal, and the loans drawn under it. Every field starts as null
 * and is filled through plain setters or through fluent methods that return this instance, while
 * addLoansItem adds loans one at a time. Bean Validation annotations on the getters cap several
 * string lengths and, through @Valid on loans, carry checks into each DealLoan when a validator
 * processes the object. equals, hashCode and toString all cover the same thirteen fields.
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
 * DealFacility
 */
@ApiModel(description = "DealFacility Information")
@Validated

public class DealFacility {

  /**
   * Every field starts as null, so toString shows null for each one not yet set, and two
   * facilities with nothing set compare equal.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("fcn")
  private String fcn = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("mainCurrency")
  private String mainCurrency = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("accessType")
  private String accessType = null;

  /**
   * The money amounts are BigDecimal, whose equals also compares scale, so totals of 1000000.0 and
   * 1000000.00 make two facilities unequal even though the amounts are numerically the same.
   */
  @JsonProperty("totalLimit")
  private BigDecimal totalLimit = null;

  @JsonProperty("availableToDraw")
  private BigDecimal availableToDraw = null;

  @JsonProperty("utilisedAmount")
  private BigDecimal utilisedAmount = null;

  @JsonProperty("balanceOutStanding")
  private BigDecimal balanceOutStanding = null;

  @JsonProperty("repaid")
  private BigDecimal repaid = null;

  @JsonProperty("loans")
  @Valid
  private List<DealLoan> loans = null;

  /**
   * Fluent setter: stores the value and returns this instance so calls can chain, for example new
   * DealFacility().id("DB12ERB").type("REV").
   */
  public DealFacility id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Obligor reference - DealFacility ID
   * 
   * @return id
   **/
  @ApiModelProperty(example = "DB12ERB", value = "DealFacility ID.")

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public DealFacility name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Name of the DealFacility.
   * 
   * @return name
   **/
  @ApiModelProperty(example = "Construction DealFacility", value = "Name of the DealFacility")
  @Size(max = 64)
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public DealFacility fcn(String fcn) {
    this.fcn = fcn;
    return this;
  }

  /**
   * Facility Centric number.
   * 
   * @return fcn
   **/
  @ApiModelProperty(example = "000000000000790", value = "FCN")
  @Size(max = 35)
  public String getFcn() {
    return fcn;
  }

  public void setFcn(String fcn) {
    this.fcn = fcn;
  }

  public DealFacility type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Type of the facility. Revolver or Term.
   * 
   * @return type
   **/
  @ApiModelProperty(example = "REV", value = "Type of the facility. Revolver or Term.")
  @Size(max = 4)
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public DealFacility mainCurrency(String mainCurrency) {
    this.mainCurrency = mainCurrency;
    return this;
  }

  /**
   * Currency of the DealFacility
   * 
   * @return mainCurrency
   **/
  @ApiModelProperty(example = "USD", value = "DealFacility main currency.")

  public String getMainCurrency() {
    return mainCurrency;
  }

  public void setMainCurrency(String mainCurrency) {
    this.mainCurrency = mainCurrency;
  }

  public DealFacility status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Active, Expired
   * 
   * @return status
   **/
  @ApiModelProperty(example = "Active", value = "Status of the facility.")
  @Size(max = 64)
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public DealFacility accessType(String accessType) {
    this.accessType = accessType;
    return this;
  }

  /**
   * Access type of the facility.
   * 
   * @return accessType
   **/
  @ApiModelProperty(example = "A", value = "FCN")
  @Size(max = 35)
  public String getAccessType() {
    return accessType;
  }

  public void setAccessType(String accessType) {
    this.accessType = accessType;
  }

  public DealFacility totalLimit(BigDecimal totalLimit) {
    this.totalLimit = totalLimit;
    return this;
  }

  /**
   * Total limit allotted for this facility
   * 
   * @return totalLimit
   **/
  @ApiModelProperty(example = "1000000.0", value = "Total Limit alloted for this facility.")

  @Valid
  public BigDecimal getTotalLimit() {
    return totalLimit;
  }

  public void setTotalLimit(BigDecimal totalLimit) {
    this.totalLimit = totalLimit;
  }

  public DealFacility availableToDraw(BigDecimal availableToDraw) {
    this.availableToDraw = availableToDraw;
    return this;
  }

  /**
   * Available amount to draw from this facility
   * 
   * @return availableToDraw
   **/
  @ApiModelProperty(example = "1000000.0", value = "Currently available limit for this facility")

  @Valid
  public BigDecimal getAvailableToDraw() {
    return availableToDraw;
  }

  public void setAvailableToDraw(BigDecimal availableToDraw) {
    this.availableToDraw = availableToDraw;
  }

  public DealFacility utilisedAmount(BigDecimal utilisedAmount) {
    this.utilisedAmount = utilisedAmount;
    return this;
  }

  /**
   * Amount already consumed
   * 
   * @return utilisedAmount
   **/
  @ApiModelProperty(example = "1000000.0", value = "Total amount utilized.")

  @Valid
  public BigDecimal getUtilisedAmount() {
    return utilisedAmount;
  }

  public void setUtilisedAmount(BigDecimal utilisedAmount) {
    this.utilisedAmount = utilisedAmount;
  }

  public DealFacility balanceOutStanding(BigDecimal balanceOutStanding) {
    this.balanceOutStanding = balanceOutStanding;
    return this;
  }

  /**
   * Balance outstanding of this facility
   * 
   * @return balanceOutStanding
   **/
  @ApiModelProperty(example = "1000000.0", value = "Balance oustanding amount for the facility.")

  @Valid
  public BigDecimal getBalanceOutStanding() {
    return balanceOutStanding;
  }

  public void setBalanceOutStanding(BigDecimal balanceOutStanding) {
    this.balanceOutStanding = balanceOutStanding;
  }

  public DealFacility repaid(BigDecimal repaid) {
    this.repaid = repaid;
    return this;
  }

  /**
   * Amount already repaid in this facility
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
   * Installs the caller's list object itself, so later addLoansItem calls and outside changes both
   * act on that same list.
   */
  public DealFacility loans(List<DealLoan> loans) {
    this.loans = loans;
    return this;
  }

  /**
   * Creates an ArrayList on first use when no list is set, then appends; a list supplied through
   * loans or setLoans receives the item directly, so it must support add, or this call fails.
   */
  public DealFacility addLoansItem(DealLoan loansItem) {
    if (this.loans == null) {
      this.loans = new ArrayList<>();
    }
    this.loans.add(loansItem);
    return this;
  }

  /**
   * List of loans under this facility. Latest 10 loans will be retrieved.
   * 
   * @return loans
   **/
  @ApiModelProperty(value = "List of loans under this facility. Latest 10 loans will be retrieved.")

  @Valid
  public List<DealLoan> getLoans() {
    return loans;
  }

  public void setLoans(List<DealLoan> loans) {
    this.loans = loans;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means a subclass instance never equals a plain DealFacility.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DealFacility dealFacility = (DealFacility) o;
    // loans compares as lists, element by element in order using DealLoan's equals, so the same
    // loans in a different order make two facilities unequal.
    if (Objects.equals(this.id, dealFacility.id)
        && Objects.equals(this.name, dealFacility.name)
        && Objects.equals(this.fcn, dealFacility.fcn)
        && Objects.equals(this.type, dealFacility.type)
        && Objects.equals(this.mainCurrency, dealFacility.mainCurrency)
        && Objects.equals(this.status, dealFacility.status)
        && Objects.equals(this.accessType, dealFacility.accessType)
        && Objects.equals(this.totalLimit, dealFacility.totalLimit)
        && Objects.equals(this.availableToDraw, dealFacility.availableToDraw)
        && Objects.equals(this.utilisedAmount, dealFacility.utilisedAmount)
        && Objects.equals(this.balanceOutStanding, dealFacility.balanceOutStanding)
        && Objects.equals(this.repaid, dealFacility.repaid)
        && Objects.equals(this.loans, dealFacility.loans)) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the thirteen fields equals compares, so equal facilities always produce equal
    // hash codes.
    return Objects.hash(id, name, fcn, type, mainCurrency, status, accessType, totalLimit,
        availableToDraw, utilisedAmount, balanceOutStanding, repaid, loans);
  }

  @Override
  public String toString() {
    // Each field goes on its own indented line; loans prints through the list's toString, and
    // toIndentedString shifts any nested line breaks four spaces right so they stay inside this
    // block.
    StringBuilder sb = new StringBuilder();
    sb.append("class DealFacility {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    fcn: ").append(toIndentedString(fcn)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    mainCurrency: ").append(toIndentedString(mainCurrency)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    accessType: ").append(toIndentedString(accessType)).append("\n");
    sb.append("    totalLimit: ").append(toIndentedString(totalLimit)).append("\n");
    sb.append("    availableToDraw: ").append(toIndentedString(availableToDraw)).append("\n");
    sb.append("    utilisedAmount: ").append(toIndentedString(utilisedAmount)).append("\n");
    sb.append("    balanceOutStanding: ").append(toIndentedString(balanceOutStanding)).append("\n");
    sb.append("    repaid: ").append(toIndentedString(repaid)).append("\n");
    sb.append("    loans: ").append(toIndentedString(loans)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Turns a null field into the text null, so the line still reads, for example, "totalLimit:
    // null".
    if (o == null) {
      return "null";
    }
    // Example: a nested value printing as "{\n  x\n}" becomes "{\n      x\n    }", with four
    // spaces inserted after each line break.
    return o.toString().replace("\n", "\n    ");
  }
}
