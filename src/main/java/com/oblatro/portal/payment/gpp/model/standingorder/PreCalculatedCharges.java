/*
 * Holds a charge amount, its currency code and a Boolean about suppressing additional charges,
 * bound from the JSON fields Amount, Currency and SuppressAdditionalCharges. Only the currency has
 * a format rule; the amount is a BigDecimal with no range or scale check here. equals, hashCode
 * and toString cover all three fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

import javax.validation.constraints.Pattern;

import org.springframework.validation.annotation.Validated;

/**
 * Pre Calculated Charges
 */
@ApiModel(description = "Pre Calculated Charges")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PreCalculatedCharges {
  @JsonProperty("Amount")
  private BigDecimal amount = null;

  @JsonProperty("Currency")
  private String currency = null;

  @JsonProperty("SuppressAdditionalCharges")
  private Boolean suppressAdditionalCharges = null;

  /**
   * Returns this so amount, currency and flag can be set in one chain.
   */
  public PreCalculatedCharges amount(BigDecimal amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getAmount() {
    return amount;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  public PreCalculatedCharges currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * Get currency
   * @return currency
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="[A-Z]{3,3}")
  public String getCurrency() {
    // @Pattern [A-Z]{3,3} accepts exactly three capital letters, so "EUR" passes while "eur" or
    // "EURO" fail; a null currency passes because Bean Validation skips null here.
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public PreCalculatedCharges suppressAdditionalCharges(Boolean suppressAdditionalCharges) {
    this.suppressAdditionalCharges = suppressAdditionalCharges;
    return this;
  }

  /**
   * Get suppressAdditionalCharges
   * @return suppressAdditionalCharges
  **/
  @ApiModelProperty(value = "")
  public Boolean getSuppressAdditionalCharges() {
    // A Boolean object rather than a primitive, so an unset flag stays null and is left out of the
    // JSON instead of becoming false.
    return suppressAdditionalCharges;
  }

  public void setSuppressAdditionalCharges(Boolean suppressAdditionalCharges) {
    this.suppressAdditionalCharges = suppressAdditionalCharges;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PreCalculatedCharges preCalculatedCharges = (PreCalculatedCharges) o;
    // BigDecimal.equals also compares scale, so an amount of 10.0 and one of 10.00 make two
    // otherwise equal charges unequal.
    return Objects.equals(this.amount, preCalculatedCharges.amount) &&
        Objects.equals(this.currency, preCalculatedCharges.currency) &&
        Objects.equals(this.suppressAdditionalCharges, preCalculatedCharges.suppressAdditionalCharges);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal charges hash alike.
    return Objects.hash(amount, currency, suppressAdditionalCharges);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PreCalculatedCharges {\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    suppressAdditionalCharges: ").append(toIndentedString(suppressAdditionalCharges)).append("\n");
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
    // Indents every line after the first by four spaces so a multi-line value nests under its
    // field.
    return o.toString().replace("\n", "\n    ");
  }
}
