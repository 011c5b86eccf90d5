/*
 * Groups four properties into a JSON value object: an amount, a first date kept as plain text, an
 * operation that is either INCREASE or DECREASE, and an integer percentage. Null properties are
 * left out of the JSON. The amount's getter is marked @Valid, so bean validation descends into the
 * nested object when this one is validated. Fluent methods return this for chaining. equals,
 * hashCode and toString cover the same four fields in the same order.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Irregular
 */
@ApiModel(description = "Irregular")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Irregular  {
  /**
   * Gets or Sets operation
   */
  public enum OperationEnum {
    /**
     * Wire text matches the constant name, so fromValue maps "INCREASE" and "DECREASE" back and
     * returns null for anything else.
     */
    INCREASE("INCREASE"),
    
    DECREASE("DECREASE");

    private String value;

    OperationEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static OperationEnum fromValue(String text) {
      for (OperationEnum b : OperationEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Nested object; it is null until set, and a null amount is skipped by cascading validation and
   * omitted from the JSON.
   */
  @JsonProperty("amount")
  private Amount amount = null;

  /**
   * Kept as a String, so this class parses and checks no date format; the text from the JSON is
   * stored unchanged.
   */
  @JsonProperty("firstDate")
  private String firstDate = null;

  @JsonProperty("operation")
  private Irregular.OperationEnum operation = null;

  /**
   * A boxed Integer lets an absent value stay null and be left out of the JSON rather than written
   * as 0. This class enforces no range.
   */
  @JsonProperty("percentage")
  private Integer percentage = null;

  public Irregular amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getAmount() {
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public Irregular firstDate(String firstDate) {
    this.firstDate = firstDate;
    return this;
  }

  /**
   * Get firstDate
   * @return firstDate
  **/
  @ApiModelProperty(value = "")
  public String getFirstDate() {
    return firstDate;
  }

  public void setFirstDate(String firstDate) {
    this.firstDate = firstDate;
  }

  public Irregular operation(Irregular.OperationEnum operation) {
    this.operation = operation;
    return this;
  }

  /**
   * Get operation
   * @return operation
  **/
  @ApiModelProperty(value = "")
  public Irregular.OperationEnum getOperation() {
    return operation;
  }

  public void setOperation(Irregular.OperationEnum operation) {
    this.operation = operation;
  }

  /**
   * Fluent form of setPercentage; passing null clears the value, so it disappears from the
   * serialized output.
   */
  public Irregular percentage(Integer percentage) {
    this.percentage = percentage;
    return this;
  }

  /**
   * Get percentage
   * @return percentage
  **/
  @ApiModelProperty(value = "")
  public Integer getPercentage() {
    return percentage;
  }

  public void setPercentage(Integer percentage) {
    this.percentage = percentage;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Irregular irregular = (Irregular) o;
    // Compares fields in declaration order and stops at the first difference; two nulls count as
    // equal.
    return Objects.equals(this.amount, irregular.amount) &&
        Objects.equals(this.firstDate, irregular.firstDate) &&
        Objects.equals(this.operation, irregular.operation) &&
        Objects.equals(this.percentage, irregular.percentage);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so the two stay consistent.
    return Objects.hash(amount, firstDate, operation, percentage);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Irregular {\n");
    
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    firstDate: ").append(toIndentedString(firstDate)).append("\n");
    sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
    sb.append("    percentage: ").append(toIndentedString(percentage)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints null as the literal text "null" instead of skipping the field.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
