/*
 * Wraps one available amount, kept as a string, for JSON binding through Jackson. When that amount
 * is null it is left out, so the JSON is an empty object. A chained setter and a bean setter write
 * the same field, and equals, hashCode and toString depend on it alone.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Available
 */
@ApiModel(description = "Available")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Available  {
  /**
   * Held as a String, so no numeric parsing happens here, and equality compares the exact text.
   */
  @JsonProperty("availableAmount")
  private String availableAmount = null;

  public Available availableAmount(String availableAmount) {
    this.availableAmount = availableAmount;
    return this;
  }

  /**
   * Get availableAmount
   * @return availableAmount
  **/
  @ApiModelProperty(value = "")
  public String getAvailableAmount() {
    return availableAmount;
  }

  public void setAvailableAmount(String availableAmount) {
    this.availableAmount = availableAmount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Available available = (Available) o;
    // Objects.equals makes two instances with null amounts equal instead of throwing.
    return Objects.equals(this.availableAmount, available.availableAmount);
  }

  @Override
  public int hashCode() {
    // With a null amount, the one-element hash is 31 × 1 + 0, which is 31.
    return Objects.hash(availableAmount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Available {\n");
    
    // An unset amount prints as availableAmount: null.
    sb.append("    availableAmount: ").append(toIndentedString(availableAmount)).append("\n");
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
