/*
 * Models a deal as five JSON properties: id, name, status, total limit and a set of facilities.
 * Each property has a plain setter and a chainable one that returns this, for example new
 * LoanDeal().dealId("D1").totalLimit(limit). equals and hashCode are built from the same five
 * fields, so two deals match only when every field matches. toString renders the fields as an
 * indented multi-line block.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Set;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * LoanDeal
 */
@ApiModel(description = "Deal with its Facilities.")
@Validated

public class LoanDeal {
  @JsonProperty("dealId")
  private String dealId = null;

  @JsonProperty("dealName")
  private String dealName = null;

  @JsonProperty("status")
  private String status = null;

  /**
   * totalLimit is compared through BigDecimal.equals, which also compares scale, so limits of
   * 100.0 and 100.00 make two deals unequal even though the amounts agree.
   */
  @JsonProperty("totalLimit")
  private BigDecimal totalLimit = null;

  @JsonProperty("facilities")
  @Valid
  private Set<LoanFacility> facilities = null;

  public LoanDeal dealId(String dealId) {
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

  public LoanDeal dealName(String dealName) {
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

  public LoanDeal status(String status) {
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

  public LoanDeal totalLimit(BigDecimal totalLimit) {
    this.totalLimit = totalLimit;
    return this;
  }

  /**
   * Total limit of the deal facilities
   * @return totalLimit
   **/
  @ApiModelProperty(value = "Total limit of the deal facilities")
  public BigDecimal getTotalLimit() {
    return totalLimit;
  }

  public void setTotalLimit(BigDecimal totalLimit) {
    this.totalLimit = totalLimit;
  }

  public LoanDeal facilities(Set<LoanFacility> facilities) {
    this.facilities = facilities;
    return this;
  }

  /**
   * Facilities of the deal
   * @return facilities
   **/
  @ApiModelProperty(value = "Facilities of the deal")
  @Valid
  public Set<LoanFacility> getFacilities() {
    return facilities;
  }

  public void setFacilities(Set<LoanFacility> facilities) {
    this.facilities = facilities;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain LoanDeal, even with identical fields; null is rejected before the cast, so the cast
    // cannot throw.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LoanDeal loanDeal = (LoanDeal) o;
    return Objects.equals(this.dealId, loanDeal.dealId) &&
        Objects.equals(this.dealName, loanDeal.dealName) &&
        Objects.equals(this.status, loanDeal.status) &&
        Objects.equals(this.totalLimit, loanDeal.totalLimit) &&
        Objects.equals(this.facilities, loanDeal.facilities);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal deals always hash alike. Changing a field after the
    // deal is stored in a HashSet or used as a map key moves its hash, and lookups then miss it.
    return Objects.hash(dealId, dealName, status, totalLimit, facilities);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoanDeal {\n");
    
    sb.append("    dealId: ").append(toIndentedString(dealId)).append("\n");
    sb.append("    dealName: ").append(toIndentedString(dealName)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    totalLimit: ").append(toIndentedString(totalLimit)).append("\n");
    sb.append("    facilities: ").append(toIndentedString(facilities)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the literal text null instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first by four spaces so a nested object lines up under its
    // label: "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
