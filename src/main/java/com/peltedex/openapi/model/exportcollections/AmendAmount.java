package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;

import org.springframework.validation.annotation.Validated;

/**
 * Details of the export collection amendment amount. Any one of increase or decrease should be sent but not both
 */
@ApiModel(description = "Details of the export collection amendment amount. Any one of increase or decrease should be sent but not both")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class AmendAmount   {
  /**
   * NON_EMPTY inclusion leaves null or empty amounts out of the JSON, so a request that sets only
   * one side serializes only that field.
   */
  @JsonProperty("amountIncrease")
  private String amountIncrease = null;

  @JsonProperty("amountDecrease")
  private String amountDecrease = null;

  /**
   * Fluent setter that returns this for chaining. The amount stays a string and is checked by the
   * getter's pattern: 1–18 digits, optionally a dot and 1–3 decimals. For example, "2000.00" and
   * "5" pass, while "2000.", "-5" and "1,000" fail. A null value passes.
   */
  public AmendAmount amountIncrease(String amountIncrease) {
    this.amountIncrease = amountIncrease;
    return this;
  }

  /**
   * The amount by which an increase of amendment is requested, without the currency. This should be in the same currency as the export collection issued
   * @return amountIncrease
   **/
  @ApiModelProperty(example = "2000.00", value = "The amount by which an increase of amendment is requested, without the currency. This should be in the same currency as the export collection issued")
      @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")
  public String getAmountIncrease() {
    return amountIncrease;
  }

  public void setAmountIncrease(String amountIncrease) {
    this.amountIncrease = amountIncrease;
  }

  public AmendAmount amountDecrease(String amountDecrease) {
    this.amountDecrease = amountDecrease;
    return this;
  }

  /**
   * The amount by which a decrease of amendment is requested, without the currency. This should be in the same currency as the export collection issued
   * @return amountDecrease
   **/
  @ApiModelProperty(example = "500.00", value = "The amount by which a decrease of amendment is requested, without the currency. This should be in the same currency as the export collection issued")
      @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")
  public String getAmountDecrease() {
    return amountDecrease;
  }

  public void setAmountDecrease(String amountDecrease) {
    this.amountDecrease = amountDecrease;
  }

  /**
   * Requires the exact same class and compares both amounts by value, so a subclass instance never
   * equals an AmendAmount.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AmendAmount amendAmount = (AmendAmount) o;
    return Objects.equals(this.amountIncrease, amendAmount.amountIncrease) &&
        Objects.equals(this.amountDecrease, amendAmount.amountDecrease);
  }

  @Override
  public int hashCode() {
    return Objects.hash(amountIncrease, amountDecrease);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AmendAmount {\n");
    sb.append("    amountIncrease: ").append(toIndentedString(amountIncrease)).append("\n");
    sb.append("    amountDecrease: ").append(toIndentedString(amountDecrease)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents embedded newlines by four spaces so nested values line up inside toString output. Null
   * prints as "null".
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
