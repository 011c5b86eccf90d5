/*
 * Groups an Amount, a free-text note about the amount and a Charge into one JSON bean that omits
 * null properties when written. Callers fill it through chainable methods or setters. The @Valid
 * marks on the amount and charge getters let bean validation cascade into those nested objects.
 * Equality, the hash code and toString all work over the same three fields, and toString nests the
 * children's own multi-line output.
 */
package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Amount and charges
 */
@ApiModel(description = "Amount and charges")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AmountAndCharges  {
  /**
   * Nested objects are stored by reference as passed in, so later changes to that Amount show
   * through this object.
   */
  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("additionalAmountInformation")
  private String additionalAmountInformation = null;

  @JsonProperty("charge")
  private Charge charge = null;

  /**
   * Returns this, which allows new AmountAndCharges().amount(a).charge(c) in one expression.
   */
  public AmountAndCharges amount(Amount amount) {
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

  public AmountAndCharges additionalAmountInformation(String additionalAmountInformation) {
    this.additionalAmountInformation = additionalAmountInformation;
    return this;
  }

  /**
   * Get additionalAmountInformation
   * @return additionalAmountInformation
  **/
  @ApiModelProperty(value = "")
  public String getAdditionalAmountInformation() {
    return additionalAmountInformation;
  }

  public void setAdditionalAmountInformation(String additionalAmountInformation) {
    this.additionalAmountInformation = additionalAmountInformation;
  }

  public AmountAndCharges charge(Charge charge) {
    this.charge = charge;
    return this;
  }

  /**
   * Get charge
   * @return charge
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Charge getCharge() {
    return charge;
  }

  public void setCharge(Charge charge) {
    this.charge = charge;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmountAndCharges amountAndCharges = (AmountAndCharges) o;
    // Relies on the nested types' own equals for amount and charge, so two instances match when
    // their children match as those classes define it.
    return Objects.equals(this.amount, amountAndCharges.amount) &&
        Objects.equals(this.additionalAmountInformation, amountAndCharges.additionalAmountInformation) &&
        Objects.equals(this.charge, amountAndCharges.charge);
  }

  @Override
  public int hashCode() {
    return Objects.hash(amount, additionalAmountInformation, charge);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmountAndCharges {\n");
    
    // Nested lines get extra indentation from toIndentedString. For example, an Amount prints as
    // "amount: class Amount {" and its own fields appear four more spaces to the right.
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    additionalAmountInformation: ").append(toIndentedString(additionalAmountInformation)).append("\n");
    sb.append("    charge: ").append(toIndentedString(charge)).append("\n");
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
