/*
 * Holds one optional amount, InstdAmt, as a JSON-mapped bean. Jackson reads and writes the field
 * under that key and leaves it out when null, and Bean Validation cascades into the amount through
 * the @Valid getter. equals, hashCode and toString all work off that single field. The fluent
 * instdAmt method and the void setter store the same reference, so either can be used, but only
 * the fluent one returns this for chaining.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AmountType4Choice {
  @JsonProperty("InstdAmt")
  private ActiveOrHistoricCurrencyAndAmount instdAmt = null;

  public AmountType4Choice instdAmt(ActiveOrHistoricCurrencyAndAmount instdAmt) {
    this.instdAmt = instdAmt;
    return this;
  }

  /**
   * Get instdAmt
   * @return instdAmt
  **/
  @ApiModelProperty(value = "")
  @Valid
  public ActiveOrHistoricCurrencyAndAmount getInstdAmt() {
    return instdAmt;
  }

  public void setInstdAmt(ActiveOrHistoricCurrencyAndAmount instdAmt) {
    this.instdAmt = instdAmt;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain AmountType4Choice, even when both hold the same amount.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmountType4Choice amountType4Choice = (AmountType4Choice) o;
    return Objects.equals(this.instdAmt, amountType4Choice.instdAmt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(instdAmt);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmountType4Choice {\n");
    sb.append("    instdAmt: ").append(toIndentedString(instdAmt)).append("\n");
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
