package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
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
public class Tolerance   {

  /**
   * The class has no class-level inclusion rule, so this per-field NON_EMPTY is what keeps an
   * unset tolerance out of the JSON.
   */
  @JsonProperty("minPercentAmountTolerance")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private Integer minPercentAmountTolerance = null;

  @JsonProperty("maxPercentAmountTolerance")
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private Integer maxPercentAmountTolerance = null;

  /**
   * Each bound is checked on its own against 0..99. Nothing ties min to max, so any pair in range
   * passes validation, for example min 99 with max 0.
   */
  public Tolerance minPercentAmountTolerance(Integer minPercentAmountTolerance) {
    this.minPercentAmountTolerance = minPercentAmountTolerance;
    return this;
  }

  /**
   * The percentage of minimum negative toleranace available under the letter of credit. This number will be an integer from 0 to 99
   * minimum: 0
   * maximum: 99
   * @return minPercentAmountTolerance
  */
  @ApiModelProperty(example = "5", value = "The percentage of minimum negative toleranace available under the letter of credit. This number will be an integer from 0 to 99")
  @Min(value=0L)
  @Max(value=99L)
  public Integer getMinPercentAmountTolerance() {
    // Bean Validation lets null through @Min and @Max, so an unset tolerance is not rejected.
    return minPercentAmountTolerance;
  }

  public void setMinPercentAmountTolerance(Integer minPercentAmountTolerance) {
    this.minPercentAmountTolerance = minPercentAmountTolerance;
  }

  public Tolerance maxPercentAmountTolerance(Integer maxPercentAmountTolerance) {
    this.maxPercentAmountTolerance = maxPercentAmountTolerance;
    return this;
  }

  /**
   * The percentage of maximum positive toleranace available under the letter of credit. This number will be an integer from 0 to 99
   * minimum: 0
   * maximum: 99
   * @return maxPercentAmountTolerance
  */
  @ApiModelProperty(example = "10", value = "The percentage of maximum positive toleranace available under the letter of credit. This number will be an integer from 0 to 99")
  @Min(value=0L)
  @Max(value=99L)
  public Integer getMaxPercentAmountTolerance() {
    return maxPercentAmountTolerance;
  }

  public void setMaxPercentAmountTolerance(Integer maxPercentAmountTolerance) {
    this.maxPercentAmountTolerance = maxPercentAmountTolerance;
  }


  /**
   * Comparing getClass means an instance of a subclass never equals a Tolerance.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tolerance tolerance = (Tolerance) o;
    return Objects.equals(this.minPercentAmountTolerance, tolerance.minPercentAmountTolerance) &&
        Objects.equals(this.maxPercentAmountTolerance, tolerance.maxPercentAmountTolerance);
  }

  /**
   * This hashes the same two fields that equals compares, so both must change together.
   */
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
  private String toIndentedString(java.lang.Object o) {
    // Null prints as "null", and each newline in a nested value is followed by 4 spaces.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
