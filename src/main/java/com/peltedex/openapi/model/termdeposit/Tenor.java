/*
 * Describes one allowed deposit term: an int count, a frequency unit from FrequencyEnum, and a
 * list of currency strings allowed for it. Chaining setters, getters and setters manage the three
 * fields, and equals, hashCode and toString use all of them.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Tenor
 */
@Validated
public class Tenor {
  /**
   * Each constant's JSON text equals its name, so DAY is written and read as the string DAY;
   * matching is case-sensitive.
   */
  public enum FrequencyEnum {
    DAY("DAY"),
    WEEK("WEEK"),
    MONTH("MONTH"),
    YEAR("YEAR");

    private String value;

    FrequencyEnum(String value) {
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
      return null;
    }
  }

  /**
   * A primitive int, so an unset value is 0 rather than null and cannot be told apart from an
   * explicit 0.
   */
  @JsonProperty("value")
  private int value;

  @JsonProperty("currencyAllowed")
  private List<String> currencyAllowed = null;

  @JsonProperty("frequency")
  private FrequencyEnum frequency = null;

  public Tenor value(int value) {
    this.value = value;
    return this;
  }

  /**
   * Get value
   *
   * @return value
   **/
  @ApiModelProperty(value = "")
  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  /**
   * Stores the caller's list reference as is, so later changes to that list show through this
   * tenor and its equals and hashCode.
   */
  public Tenor currencyAllowed(List<String> currencyAllowed) {
    this.currencyAllowed = currencyAllowed;
    return this;
  }

  /**
   * Get currencyAllowed
   *
   * @return currencyAllowed
   **/
  @ApiModelProperty(value = "")
  public List<String> getCurrencyAllowed() {
    return currencyAllowed;
  }

  public void setCurrencyAllowed(List<String> currencyAllowed) {
    this.currencyAllowed = currencyAllowed;
  }

  public Tenor frequency(FrequencyEnum frequency) {
    this.frequency = frequency;
    return this;
  }

  /**
   * Get frequency
   *
   * @return frequency
   **/
  @ApiModelProperty(value = "")
  public FrequencyEnum getFrequency() {
    return frequency;
  }

  public void setFrequency(FrequencyEnum frequency) {
    this.frequency = frequency;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tenor tenor = (Tenor) o;
    // Objects.equals boxes the int; list equality is element by element in order, so [USD, EUR]
    // and [EUR, USD] differ.
    return Objects.equals(this.value, tenor.value) &&
        Objects.equals(this.currencyAllowed, tenor.currencyAllowed) &&
        Objects.equals(this.frequency, tenor.frequency);
  }

  @Override
  public int hashCode() {
    return Objects.hash(value, currencyAllowed, frequency);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tenor {\n");
    // toIndentedString boxes the int, so a value of 3 prints as value: 3.
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
    sb.append("    currencyAllowed: ").append(toIndentedString(currencyAllowed)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(frequency)).append("\n");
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
