package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.springframework.validation.annotation.Validated;

/**
 * Revolving details object
 */
@ApiModel(description = "Revolving details object")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Revolving {
  /**
   * The NON_EMPTY inclusion on this class leaves null fields, such as an unset period, out of
   * written JSON.
   */
  @JsonProperty("period")
  private Integer period = null;

  /**
   * The time unit in which the revolving period is defined
   */
  public enum FrequencyEnum {
    D("D"),
    
    W("W"),
    
    M("M"),
    
    Y("Y");

    private String value;

    FrequencyEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match on the single letter. Lower-case "d" or a spelled-out word
     * yields null instead of an error.
     */
    @JsonCreator
    public static FrequencyEnum fromValue(String text) {
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("frequency")
 /**
   * The time unit in which the revolving period is defined
  **/
  private FrequencyEnum frequency = null;

  @JsonProperty("revolutions")
  private Integer revolutions = null;

  /**
   * Defaults to false, so a new instance or a JSON body without this property reads as false. Only
   * an explicit null clears it, and equals then treats null and false as different.
   */
  @JsonProperty("cumulative")
  private Boolean cumulative = false;

  @JsonProperty("noticeDays")
  private Integer noticeDays = null;

  /**
   * Fluent setter. Unlike the JSON body, it does not go through validation by itself.
   */
  public Revolving period(Integer period) {
    this.period = period;
    return this;
  }

   /**
   * The duration of each revolving period
   * @return period
  **/
  @ApiModelProperty(example = "3650", value = "The duration of each revolving period")
  @Min(value = 0L)
  @Max(value = 99999L)
  public Integer getPeriod() {
    // A null value passes. Otherwise the value must be 0 to 99999, counted in the unit given by
    // frequency.
    return period;
  }

  public void setPeriod(Integer period) {
    this.period = period;
  }

  public Revolving frequency(FrequencyEnum frequency) {
    this.frequency = frequency;
    return this;
  }

   /**
   * The time unit in which the revolving period is defined
   * @return frequency
  **/
  @ApiModelProperty(example = "Days", value = "The time unit in which the revolving period is defined")
  public FrequencyEnum getFrequency() {
    return frequency;
  }

  public void setFrequency(FrequencyEnum frequency) {
    this.frequency = frequency;
  }

  /**
   * Fluent setter for revolutions under the name number.
   */
  public Revolving number(Integer number) {
    this.revolutions = number;
    return this;
  }

   /**
   * The revolutions of times the credit amount will revolve
   * @return revolutions
  **/
  @ApiModelProperty(example = "10", value = "The revolutions of times the credit amount will revolve")
  @Min(value = 0L)
  @Max(value = 999999999L)
  public Integer getRevolutions() {
    // A null value passes. The upper bound 999999999 lies below Integer.MAX_VALUE (2147483647), so
    // every valid count fits.
    return revolutions;
  }

  public void setRevolutions(Integer number) {
    this.revolutions = number;
  }

  public Revolving cumulative(Boolean cumulative) {
    this.cumulative = cumulative;
    return this;
  }

   /**
   * Specifies if, each time the credit revolves, the unutilized amount from the previous duration will be carried forward to the new duration or not
   * @return cumulative
  **/
  @ApiModelProperty(value = "Specifies if, each time the credit revolves, the unutilized amount from the previous duration will be carried forward to the new duration or not")
  public Boolean isCumulative() {
    // Returns the boxed value, which can be null if it was set to null explicitly. Callers that
    // unbox it must check first.
    return cumulative;
  }

  public void setCumulative(Boolean cumulative) {
    this.cumulative = cumulative;
  }

  public Revolving noticeDays(Integer noticeDays) {
    this.noticeDays = noticeDays;
    return this;
  }

   /**
   * Number of days in before the next revolve action when a notification of the upcoming revolve is to be sent
   * @return noticeDays
  **/
  @ApiModelProperty(example = "10", value = "Number of days in before the next revolve action when a notification of the upcoming revolve is to be sent")
  @Min(value = 0L)
  @Max(value = 999999999L)
  public Integer getNoticeDays() {
    // A null value passes. Otherwise the value must be 0 to 999999999 days.
    return noticeDays;
  }

  public void setNoticeDays(Integer noticeDays) {
    this.noticeDays = noticeDays;
  }


  /**
   * Compares all five fields with Objects.equals, so two null values count as equal. Keep this in
   * step with hashCode.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Revolving revolving = (Revolving) o;
    return Objects.equals(this.period, revolving.period) &&
        Objects.equals(this.frequency, revolving.frequency) &&
        Objects.equals(this.revolutions, revolving.revolutions) &&
        Objects.equals(this.cumulative, revolving.cumulative) &&
        Objects.equals(this.noticeDays, revolving.noticeDays);
  }

  /**
   * Hashes the same five fields that equals compares. If a field is added to only one of the two,
   * equal objects can hash apart.
   */
  @Override
  public int hashCode() {
    return Objects.hash(period, frequency, revolutions, cumulative, noticeDays);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Revolving {\n");
    
    sb.append("    period: ").append(toIndentedString(period)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
    sb.append("    revolutions: ").append(toIndentedString(revolutions)).append("\n");
    sb.append("    cumulative: ").append(toIndentedString(cumulative)).append("\n");
    sb.append("    noticeDays: ").append(toIndentedString(noticeDays)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Nested lines gain four spaces. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
