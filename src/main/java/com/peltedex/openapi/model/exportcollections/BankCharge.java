/*
 * Records one bank charge: a nested Amount plus charge, description, settlement date and status,
 * kept as plain strings with no parsing of the date or status here. BankCharges gathers these into
 * a list. Null fields are left out of the JSON, and the nested Amount is checked by bean
 * validation through the @Valid mark on its getter.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Bank charge
 */
@ApiModel(description = "Bank charge")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BankCharge  {
  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("charge")
  private String charge = null;

  @JsonProperty("description")
  private String description = null;

  /**
   * Held as text, so the same date written in different formats is not equal, and nothing here
   * orders or checks dates.
   */
  @JsonProperty("settlementDate")
  private String settlementDate = null;

  @JsonProperty("status")
  private String status = null;

  /**
   * Stores the given Amount object itself, so changing it afterwards changes this charge's
   * equality and hash.
   */
  public BankCharge amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getAmount() {
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public BankCharge charge(String charge) {
    this.charge = charge;
    return this;
  }

  /**
   * Get charge
   * @return charge
  **/
  @ApiModelProperty(value = "")
  public String getCharge() {
    return charge;
  }

  public void setCharge(String charge) {
    this.charge = charge;
  }

  public BankCharge description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   * @return description
  **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public BankCharge settlementDate(String settlementDate) {
    this.settlementDate = settlementDate;
    return this;
  }

  /**
   * Get settlementDate
   * @return settlementDate
  **/
  @ApiModelProperty(value = "")
  public String getSettlementDate() {
    return settlementDate;
  }

  public void setSettlementDate(String settlementDate) {
    this.settlementDate = settlementDate;
  }

  public BankCharge status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankCharge bankCharge = (BankCharge) o;
    // The Amount is compared by its own equals, so two charges with separate but identical Amount
    // objects are still equal; all five fields must match.
    return Objects.equals(this.amount, bankCharge.amount) &&
        Objects.equals(this.charge, bankCharge.charge) &&
        Objects.equals(this.description, bankCharge.description) &&
        Objects.equals(this.settlementDate, bankCharge.settlementDate) &&
        Objects.equals(this.status, bankCharge.status);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals, so equal charges give equal hash codes; changing a
    // field after a charge is placed in a hash set leaves it filed under the old hash.
    return Objects.hash(amount, charge, description, settlementDate, status);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankCharge {\n");
    
    // Amount's own multi-line text is indented by toIndentedString, so its amount and currency
    // lines sit at eight spaces under this label.
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    charge: ").append(toIndentedString(charge)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    settlementDate: ").append(toIndentedString(settlementDate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
