package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;

/**
 * The tolerance definition for amount in percentages
 */
@ApiModel(description = "The tolerance definition for amount in percentages")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Tolerance {

  @JsonProperty("minPercentAmountTolerance")
  private Integer minPercentAmountTolerance = null;

  @JsonProperty("maxPercentAmountTolerance")
  private Integer maxPercentAmountTolerance = null;


  /**
   * Values outside 0..99, such as -1 or 100, are stored here and flagged only when a validator
   * runs.
   */
  public Tolerance minPercentAmountTolerance(Integer minPercentAmountTolerance) {
    this.minPercentAmountTolerance = minPercentAmountTolerance;
    return this;
  }

   /**
   * The percentage of minimum negative toleranace available under the letter of credit. This number will be an integer from 0 to 99
   * @return minPercentAmountTolerance
  **/
  @ApiModelProperty(example = "5", value = "The percentage of minimum negative toleranace available under the letter of credit. This number will be an integer from 0 to 99")
  @Min(0L)  @Max(99L) 
  public Integer getMinPercentAmountTolerance() {
    return minPercentAmountTolerance;
  }

  public void setMinPercentAmountTolerance(Integer minPercentAmountTolerance) {
    this.minPercentAmountTolerance = minPercentAmountTolerance;
  }


  /**
   * Like the min bound, this accepts any Integer including null, and the 0..99 range is checked
   * only by validation.
   */
  public Tolerance maxPercentAmountTolerance(Integer maxPercentAmountTolerance) {
    this.maxPercentAmountTolerance = maxPercentAmountTolerance;
    return this;
  }

   /**
   * The percentage of maximum positive toleranace available under the letter of credit. This number will be an integer from 0 to 99
   * @return maxPercentAmountTolerance
  **/
  @ApiModelProperty(example = "10", value = "The percentage of maximum positive toleranace available under the letter of credit. This number will be an integer from 0 to 99")
  @Min(0L)  @Max(99L) 
  public Integer getMaxPercentAmountTolerance() {
    return maxPercentAmountTolerance;
  }

  public void setMaxPercentAmountTolerance(Integer maxPercentAmountTolerance) {
    this.maxPercentAmountTolerance = maxPercentAmountTolerance;
  }


  /**
   * Both fields are compared by value through Objects.equals, so two distinct Integer objects
   * holding 5 match.
   */
  @Override
  public boolean equals(Object o) {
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
   * This hashes the same two fields as equals, keeping equal objects' hashes equal.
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
  private String toIndentedString(Object o) {
    // A null bound prints as "null" rather than being omitted.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
