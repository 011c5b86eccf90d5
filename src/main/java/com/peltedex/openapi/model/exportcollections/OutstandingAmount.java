/*
 * Wraps one outstanding amount, kept as a string, as a Jackson-mapped object. Its single field is
 * written under outstandingAmount and omitted when null. A chainable fluent setter, a getter and a
 * setter manage the field, and equals, hashCode and toString depend only on it.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Outstanding amount
 */
@ApiModel(description = "Outstanding amount")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OutstandingAmount  {
  @JsonProperty("outstandingAmount")
  private String outstandingAmount = null;

  public OutstandingAmount outstandingAmount(String outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
    return this;
  }

  /**
   * Get outstandingAmount
   * @return outstandingAmount
  **/
  @ApiModelProperty(value = "")
  public String getOutstandingAmount() {
    return outstandingAmount;
  }

  public void setOutstandingAmount(String outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The local variable has the same name as the field, so the other object's value is reached as
    // outstandingAmount.outstandingAmount and this object's value as this.outstandingAmount.
    OutstandingAmount outstandingAmount = (OutstandingAmount) o;
    return Objects.equals(this.outstandingAmount, outstandingAmount.outstandingAmount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(outstandingAmount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OutstandingAmount {\n");
    
    sb.append("    outstandingAmount: ").append(toIndentedString(outstandingAmount)).append("\n");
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
    // Each newline gains four spaces, so nested output stays aligned; a null amount prints as the
    // text null.
    return o.toString().replace("\n", "\n    ");
  }
}
