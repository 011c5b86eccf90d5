/*
 * Holds a lower and an upper percentage tolerance for an amount, both as optional integers that
 * Jackson binds by their property names. Each getter has a 0 to 99 bound that applies only during
 * Bean Validation, where null is accepted. The equals, hashCode and toString methods all use the
 * same two fields.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "The tolerance definition for amount in percentages")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Tolerance {
  /**
   * Null until set; NON_EMPTY leaves it out of the JSON while it is null.
   */
  @JsonProperty("minPercentAmountTolerance")
  private Integer minPercentAmountTolerance = null;

  @JsonProperty("maxPercentAmountTolerance")
  private Integer maxPercentAmountTolerance = null;

  public Tolerance minPercentAmountTolerance(Integer minPercentAmountTolerance) {
    this.minPercentAmountTolerance = minPercentAmountTolerance;
    return this;
  }

  /**
   * The percentage of minimum negative toleranace available under the undertaking. This number will be an integer from 0 to 99
   * minimum: 0
   * maximum: 99
   * @return minPercentAmountTolerance
  **/
  @ApiModelProperty(example = "5", value = "The percentage of minimum negative toleranace available under the undertaking. This number will be an integer from 0 to 99")
  @Min(0) @Max(99)   public Integer getMinPercentAmountTolerance() {
    // Accepted range is 0 to 99 inclusive; 100 or -1 fails validation.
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
   * The percentage of maximum positive toleranace available under the undertaking. This number will be an integer from 0 to 99
   * minimum: 0
   * maximum: 99
   * @return maxPercentAmountTolerance
  **/
  @ApiModelProperty(example = "10", value = "The percentage of maximum positive toleranace available under the undertaking. This number will be an integer from 0 to 99")
  @Min(0) @Max(99)   public Integer getMaxPercentAmountTolerance() {
    // No check ties this value to the minimum, so a maximum below the minimum still passes
    // validation.
    return maxPercentAmountTolerance;
  }

  public void setMaxPercentAmountTolerance(Integer maxPercentAmountTolerance) {
    this.maxPercentAmountTolerance = maxPercentAmountTolerance;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tolerance tolerance = (Tolerance) o;
    // Objects.equals treats two null tolerances as equal, so two new, empty instances are equal.
    return Objects.equals(this.minPercentAmountTolerance, tolerance.minPercentAmountTolerance) &&
        Objects.equals(this.maxPercentAmountTolerance, tolerance.maxPercentAmountTolerance);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal objects hash alike.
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
    if (o == null) {
      return "null";
    }
    // Indents the lines after the first by four spaces; a null value is shown as the text "null".
    return o.toString().replace("\n", "\n    ");
  }

}
