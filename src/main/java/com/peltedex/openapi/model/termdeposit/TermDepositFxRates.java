/*
 * Carries the foreign exchange figures for a deposit held in another currency: the rate, the
 * currency code it refers to, and the equivalent amount. All three are kept as strings, so this
 * class neither parses nor checks them as numbers. Jackson binds them by their @JsonProperty
 * names, and equals, hashCode and toString use all three.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * TermDepositFxRates
 */
@Validated

public class TermDepositFxRates {
  /**
   * Kept as text exactly as set; any arithmetic needs the caller to parse it, for example with new
   * BigDecimal(getExchangeRate()).
   */
  @JsonProperty("exchangeRate")
  private String exchangeRate = null;

  @JsonProperty("exchangeRateCurrencyCode")
  private String exchangeRateCurrencyCode = null;

  @JsonProperty("exchangeRateAmount")
  private String exchangeRateAmount = null;

  /**
   * Returns this for chaining, for example new
   * TermDepositFxRates().exchangeRate(r).exchangeRateCurrencyCode(c).
   */
  public TermDepositFxRates exchangeRate(String exchangeRate) {
    this.exchangeRate = exchangeRate;
    return this;
  }

  /**
   * Exchange rate applicable for the cross currency term deposit
   *
   * @return exchangeRate
   **/
  @ApiModelProperty(example = "0.34", value = "Exchange rate applicable for the cross currency term deposit")
  public String getExchangeRate() {
    return exchangeRate;
  }

  public void setExchangeRate(String exchangeRate) {
    this.exchangeRate = exchangeRate;
  }

  public TermDepositFxRates exchangeRateCurrencyCode(String exchangeRateCurrencyCode) {
    this.exchangeRateCurrencyCode = exchangeRateCurrencyCode;
    return this;
  }

  /**
   * Exchange rate currency code 
   *
   * @return exchangeRateCurrencyCode
   **/
  @ApiModelProperty(example = "USD", value = "Exchange rate currency code ")
  public String getExchangeRateCurrencyCode() {
    return exchangeRateCurrencyCode;
  }

  public void setExchangeRateCurrencyCode(String exchangeRateCurrencyCode) {
    this.exchangeRateCurrencyCode = exchangeRateCurrencyCode;
  }

  public TermDepositFxRates exchangeRateAmount(String exchangeRateAmount) {
    this.exchangeRateAmount = exchangeRateAmount;
    return this;
  }

  /**
   * Equivalent Exchange rate amount 
   *
   * @return exchangeRateAmount
   **/
  @ApiModelProperty(example = "2939", value = "Equivalent Exchange rate amount ")
  public String getExchangeRateAmount() {
    return exchangeRateAmount;
  }

  public void setExchangeRateAmount(String exchangeRateAmount) {
    this.exchangeRateAmount = exchangeRateAmount;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TermDepositFxRates termDepositFxRates = (TermDepositFxRates) o;
    // Comparison is by string, not by numeric value, so "0.34" and "0.340" make two instances
    // unequal, and a code of "USD" differs from "usd".
    return Objects.equals(this.exchangeRate, termDepositFxRates.exchangeRate) &&
        Objects.equals(this.exchangeRateCurrencyCode, termDepositFxRates.exchangeRateCurrencyCode) &&
        Objects.equals(this.exchangeRateAmount, termDepositFxRates.exchangeRateAmount);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals; String hashes depend on the exact characters, which
    // keeps them consistent with the text comparison.
    return Objects.hash(exchangeRate, exchangeRateCurrencyCode, exchangeRateAmount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TermDepositFxRates {\n");
    
    // Each value prints as its raw string, or as the word null when unset.
    sb.append("    exchangeRate: ").append(toIndentedString(exchangeRate)).append("\n");
    sb.append("    exchangeRateCurrencyCode: ").append(toIndentedString(exchangeRateCurrencyCode)).append("\n");
    sb.append("    exchangeRateAmount: ").append(toIndentedString(exchangeRateAmount)).append("\n");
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
