/*
 * Mutable holder for when a standing order runs within its period: a day of month, a day of week
 * and a month, all optional. Each fluent method sets one field and returns the same instance so
 * calls can chain, and Jackson uses the getters and setters. equals, hashCode and toString cover
 * the same three fields, so a new field must be added to all three together.
 */
package com.oblatro.portal.payment.gpp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Frequency Execution
 */
@ApiModel(description = "Frequency Execution")
@Validated
public class FrequencyExecution {
  /**
   * Integer rather than int, so a missing JSON property stays null instead of becoming zero; no
   * range such as 1 to 31 is checked.
   */
  @JsonProperty("dayOfMonth")
  private Integer dayOfMonth = null;

  @JsonProperty("dayOfWeek")
  private String dayOfWeek = null;

  @JsonProperty("month")
  private String month = null;

  /**
   * Sets the field and returns this, so new FrequencyExecution().dayOfMonth(15).dayOfWeek(d) fills
   * two fields on one object.
   */
  public FrequencyExecution dayOfMonth(Integer dayOfMonth) {
    this.dayOfMonth = dayOfMonth;
    return this;
  }

  /**
   * Get dayOfMonth
   * @return dayOfMonth
  **/
  @ApiModelProperty(value = "")
  public Integer getDayOfMonth() {
    return dayOfMonth;
  }

  public void setDayOfMonth(Integer dayOfMonth) {
    this.dayOfMonth = dayOfMonth;
  }

  public FrequencyExecution dayOfWeek(String dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
    return this;
  }

  /**
   * Get dayOfWeek
   * @return dayOfWeek
  **/
  @ApiModelProperty(value = "")
  public String getDayOfWeek() {
    return dayOfWeek;
  }

  public void setDayOfWeek(String dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
  }

  public FrequencyExecution month(String month) {
    this.month = month;
    return this;
  }

  /**
   * Get month
   * @return month
  **/
  @ApiModelProperty(value = "")
  public String getMonth() {
    return month;
  }

  public void setMonth(String month) {
    this.month = month;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means a subclass instance never equals a
    // FrequencyExecution, even when its fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FrequencyExecution frequencyExecution = (FrequencyExecution) o;
    return Objects.equals(this.dayOfMonth, frequencyExecution.dayOfMonth) &&
        Objects.equals(this.dayOfWeek, frequencyExecution.dayOfWeek) &&
        Objects.equals(this.month, frequencyExecution.month);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects give equal hashes.
    return Objects.hash(dayOfMonth, dayOfWeek, month);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FrequencyExecution {\n");
    sb.append("    dayOfMonth: ").append(toIndentedString(dayOfMonth)).append("\n");
    sb.append("    dayOfWeek: ").append(toIndentedString(dayOfWeek)).append("\n");
    sb.append("    month: ").append(toIndentedString(month)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the text "null". Otherwise four spaces are added after each newline,
    // so a nested value's lines sit under its label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
