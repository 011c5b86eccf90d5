package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JavaType;
import com.oblatro.portal.common.localization.Localization;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.annotation.Validated;

/**
 * Revolving details object
 */
@ApiModel(description = "Revolving details object")
@Validated
@JsonInclude(value = Include.NON_EMPTY)
public class Revolving  {
  /**
   * The time unit in which the revolving period is defined. Allowed values are as follows: D = days| W = weeks| M = months| Y = years
   */
  public enum FrequencyEnum {
    /**
     * The single-letter wire values equal the constant names: D days, W weeks, M months, Y years.
     * Lookup is exact, so lowercase "m" is rejected, and blank input yields null.
     */
    D("D"), 
    W("W"), 
    M("M"), 
    Y("Y"); 
    private String value;
    private FrequencyEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }
    
    @JsonCreator
    public static FrequencyEnum fromValue(String text) {
      for (FrequencyEnum b : FrequencyEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Only non-blank unknown text fails. The message is the "en" INVALID_ENUM text joined by "_"
      // to "Revolving.FrequencyEnum".
      if(StringUtils.isNotBlank(text)) {
        throw new HttpMessageNotReadableException(Localization.getString( "en", "INVALID_ENUM" )
          .concat("_").concat("Revolving.FrequencyEnum"));
      }
      return null;
    }
  }
  
  public static final JavaType getType = null;
  /**
   * period is counted in the unit given by frequency. For example, period 3 with frequency M means
   * each revolving period lasts three months.
   */
  @JsonProperty("period")
  private Integer period = null;

  @JsonProperty("frequency")
  private FrequencyEnum frequency = null;

  @JsonProperty("revolutions")
  private Integer revolutions = null;

  /**
   * Starts as false rather than null, so JSON that leaves the property out reads as
   * non-cumulative.
   */
  @JsonProperty("cumulative")
  private Boolean cumulative = false;

  @JsonProperty("noticeDays")
  private Integer noticeDays = null;

  public Revolving period(Integer period) {
    this.period = period;
    return this;
  }

  /**
   * The duration of each revolving period
   * minimum: 0
   * maximum: 99999
   * @return period
   **/
  @ApiModelProperty(example = "3650", value = "The duration of each revolving period")
  @Min(0L)
  @Max(99999L)
  public Integer getPeriod() {
    // Range is 0 to 99999 inclusive, and null passes validation.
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
   * The time unit in which the revolving period is defined following this convention (D)ays, (W)eek , (M)onth , (Y)ear
   * @return frequency
   **/
  @ApiModelProperty(value = "The time unit in which the revolving period is defined following this convention (D)ays, (W)eek , (M)onth , (Y)ear")
  public FrequencyEnum getFrequency() {
    return frequency;
  }

  public void setFrequency(FrequencyEnum frequency) {
    this.frequency = frequency;
  }

  public Revolving revolutions(Integer revolutions) {
    this.revolutions = revolutions;
    return this;
  }

  /**
   * The number of times the credit amount will revolve
   * minimum: 0
   * maximum: 999999999
   * @return revolutions
   **/
  @ApiModelProperty(example = "10", value = "The number of times the credit amount will revolve")
  @Min(0L)
  @Max(999999999L)
  public Integer getRevolutions() {
    // The upper bound 999999999 stays below Integer.MAX_VALUE (2147483647), so every accepted
    // value fits the Integer type. The same holds for noticeDays, and null passes validation for
    // both.
    return revolutions;
  }

  public void setRevolutions(Integer revolutions) {
    this.revolutions = revolutions;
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
   * minimum: 0
   * maximum: 999999999
   * @return noticeDays
   **/
  @ApiModelProperty(example = "10", value = "Number of days in before the next revolve action when a notification of the upcoming revolve is to be sent")
  @Min(0L)
  @Max(999999999L)
  public Integer getNoticeDays() {
    return noticeDays;
  }

  public void setNoticeDays(Integer noticeDays) {
    this.noticeDays = noticeDays;
  }


  /**
   * All five properties take part in equality and in hashCode below. When adding a field, keep
   * both lists in step.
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
    if (Objects.equals(this.period, revolving.period) 
        && Objects.equals(this.frequency, revolving.frequency) 
        && Objects.equals(this.revolutions, revolving.revolutions) 
        && Objects.equals(this.cumulative, revolving.cumulative) 
        && Objects.equals(this.noticeDays, revolving.noticeDays)) {
      return true;
    }
    return false;
  }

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
    // Returns the literal text "null" for a missing value. Otherwise each line after the first is
    // indented four spaces so nested output aligns under its label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
