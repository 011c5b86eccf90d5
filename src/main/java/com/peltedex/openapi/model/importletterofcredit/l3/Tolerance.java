package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;

/**
 * The tolerance definition for quantity, price and amount in percentages
 */
@ApiModel(description = "The tolerance definition for quantity, price and amount in percentages")
@Validated

public class Tolerance {
  @JsonProperty("minPercentAmountTolerance")
  @JsonInclude(value = Include.NON_EMPTY)
  private Integer minPercentAmountTolerance = null;

  /**
   * Both tolerances are whole percentages from 0 to 99 and are set independently. With the
   * examples 5 and 10, an amount of 1000 would allow 950 to 1100.
   */
  @JsonProperty("maxPercentAmountTolerance")
  @JsonInclude(value = Include.NON_EMPTY)
  private Integer maxPercentAmountTolerance = null;

  /**
   * The fluent name differs from the property: minTolerance sets minPercentAmountTolerance.
   */
  public Tolerance minTolerance(Integer minTolerance) {
    this.minPercentAmountTolerance = minTolerance;
    return this;
  }

  /**
   * The percentage of minimum negative toleranace available under the letter of credit. This number will be an integer from 0 to 99
   * minimum: 0
   * maximum: 99
   * @return minPercentAmountTolerance
   */
  @ApiModelProperty(example = "5", value = "The percentage of minimum negative toleranace available under the letter of credit. This number will be an integer from 0 to 99")
  @Min(0L) @Max(99L) 
  public Integer getMinPercentAmountTolerance() {
    return minPercentAmountTolerance;
  }

  public void setMinPercentAmountTolerance(Integer minTolerance) {
    this.minPercentAmountTolerance = minTolerance;
  }

  /**
   * The fluent name differs from the property: maxTolerance sets maxPercentAmountTolerance.
   */
  public Tolerance maxTolerance(Integer maxTolerance) {
    this.maxPercentAmountTolerance = maxTolerance;
    return this;
  }

  /**
   * The percentage of maximum positive toleranace available under the letter of credit. This number will be an integer from 0 to 99
   * minimum: 0
   * maximum: 99
   * @return maxPercentAmountTolerance
   */
  @ApiModelProperty(example = "10", value = "The percentage of maximum positive toleranace available under the letter of credit. This number will be an integer from 0 to 99")
  @Min(0L) @Max(99L) 
  public Integer getMaxPercentAmountTolerance() {
    return maxPercentAmountTolerance;
  }

  public void setMaxPercentAmountTolerance(Integer maxTolerance) {
    this.maxPercentAmountTolerance = maxTolerance;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tolerance tolerance = (Tolerance) o;
    // Only these two fields take part in equality, and hashCode and toString must list the same
    // ones.
    return Objects.equals(this.minPercentAmountTolerance, tolerance.minPercentAmountTolerance) &&
        Objects.equals(this.maxPercentAmountTolerance, tolerance.maxPercentAmountTolerance);
  }

  @Override
  public int hashCode() {
    return Objects.hash(minPercentAmountTolerance, maxPercentAmountTolerance);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tolerance {\n");
    
    sb.append("    minPercentAmountTolerance: ").append(toIndentedString(minPercentAmountTolerance)).append("\n");
    sb.append("    maxPercentAmountTolerance: ").append(toIndentedString(maxPercentAmountTolerance)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
