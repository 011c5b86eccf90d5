/*
 * Pairs an amount with a currency code under the JSON names "Amt" and "Ccy". Under NON_EMPTY, null
 * fields are left out of written JSON, and an empty currency string is dropped too. Fluent
 * methods, setters, equals, hashCode and toString cover both fields together, so a change to one
 * of them affects them all.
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
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ActiveOrHistoricCurrencyAndAmount {
  /**
   * BigDecimal keeps decimal digits exactly, but its equals also compares scale. So amounts of
   * 10.0 and 10.00 make unequal objects, which usually also hash differently.
   */
  @JsonProperty("Amt")
  private BigDecimal amt = null;

  @JsonProperty("Ccy")
  private String ccy = null;

  public ActiveOrHistoricCurrencyAndAmount amt(BigDecimal amt) {
    this.amt = amt;
    return this;
  }

  /**
   * Get amt
   * @return amt
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getAmt() {
    return amt;
  }

  public void setAmt(BigDecimal amt) {
    this.amt = amt;
  }

  public ActiveOrHistoricCurrencyAndAmount ccy(String ccy) {
    this.ccy = ccy;
    return this;
  }

  /**
   * Get ccy
   * @return ccy
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="[A-Z]{3,3}")
  public String getCcy() {
    return ccy;
  }

  public void setCcy(String ccy) {
    // The setter does not check the pattern; a bad code is kept until a validation pass reports
    // it.
    this.ccy = ccy;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActiveOrHistoricCurrencyAndAmount activeOrHistoricCurrencyAndAmount = (ActiveOrHistoricCurrencyAndAmount) o;
    return Objects.equals(this.amt, activeOrHistoricCurrencyAndAmount.amt) &&
        Objects.equals(this.ccy, activeOrHistoricCurrencyAndAmount.ccy);
  }

  @Override
  public int hashCode() {
    return Objects.hash(amt, ccy);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActiveOrHistoricCurrencyAndAmount {\n");
    // The amount prints through BigDecimal.toString, which can use exponent form, for example 1E+3
    // for a value with a negative scale.
    sb.append("    amt: ").append(toIndentedString(amt)).append("\n");
    sb.append("    ccy: ").append(toIndentedString(ccy)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the text "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
