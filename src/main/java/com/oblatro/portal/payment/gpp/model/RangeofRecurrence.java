/*
 * Mutable holder for how a recurrence ends: after a count of runs or by a date given as text. Both
 * fields may be null, and nothing here checks that only one of them is set. Fluent methods return
 * this for chaining, and equals, hashCode and toString cover both fields, so they must change
 * together.
 */
package com.oblatro.portal.payment.gpp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Range of Recurrence
 */
@ApiModel(description = "Range of Recurrence")
@Validated
public class RangeofRecurrence {
  /**
   * Integer rather than int, so an absent JSON property stays null instead of becoming zero; no
   * lower bound is checked.
   */
  @JsonProperty("endAfter")
  private Integer endAfter = null;

  /**
   * Kept as plain text; no date parsing or format check is done here.
   */
  @JsonProperty("endBy")
  private String endBy = null;

  public RangeofRecurrence endAfter(Integer endAfter) {
    this.endAfter = endAfter;
    return this;
  }

  /**
   * Get endAfter
   * @return endAfter
  **/
  @ApiModelProperty(value = "")
  public Integer getEndAfter() {
    return endAfter;
  }

  public void setEndAfter(Integer endAfter) {
    this.endAfter = endAfter;
  }

  public RangeofRecurrence endBy(String endBy) {
    this.endBy = endBy;
    return this;
  }

  /**
   * Get endBy
   * @return endBy
  **/
  @ApiModelProperty(value = "")
  public String getEndBy() {
    return endBy;
  }

  public void setEndBy(String endBy) {
    this.endBy = endBy;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RangeofRecurrence rangeofRecurrence = (RangeofRecurrence) o;
    // Objects.equals treats two nulls as equal, so two empty ranges compare equal and also hash
    // alike through Objects.hash.
    return Objects.equals(this.endAfter, rangeofRecurrence.endAfter) &&
        Objects.equals(this.endBy, rangeofRecurrence.endBy);
  }

  @Override
  public int hashCode() {
    return Objects.hash(endAfter, endBy);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RangeofRecurrence {\n");
    sb.append("    endAfter: ").append(toIndentedString(endAfter)).append("\n");
    sb.append("    endBy: ").append(toIndentedString(endBy)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as "null". A non-null value has four spaces added after each newline so
    // nested lines stay indented.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
