/*
 * Carries the result of a business date and cutoff check as six JSON properties: two primitive
 * booleans and four strings. Each fluent method assigns one field and returns the instance for
 * chaining, while each setter does the same without returning it. Equals, hashCode and toString
 * each cover all six fields in one fixed order. The class has no JsonInclude annotation, so how
 * null strings are written depends on the mapper configuration.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BussinessDateTimeCutoffResponse
 */
@Validated
public class BussinessDateTimeCutoffResponse {
  /**
   * Primitive, so it starts as false and can never be null; a JSON body that leaves this key out
   * cannot be told apart from one that sends false.
   */
  @JsonProperty("autoForwardEnabled")
  private boolean autoForwardEnabled;

  @JsonProperty("field")
  private String field = null;

  @JsonProperty("autoForwardDate")
  private String autoForwardDate = null;

  /**
   * Also primitive with a false default, so getValid returns false until valid(true) or
   * setValid(true) is called.
   */
  @JsonProperty("valid")
  private boolean valid;

  @JsonProperty("errorMessage")
  private String errorMessage = null;

  @JsonProperty("type")
  private String type = null;

  /**
   * Returns this so several fields can be set in one expression, e.g. new
   * BussinessDateTimeCutoffResponse().valid(false).errorMessage(text).type(code).
   */
  public BussinessDateTimeCutoffResponse autoForwardEnabled(boolean autoForwardEnabled) {
    this.autoForwardEnabled = autoForwardEnabled;
    return this;
  }

  /**
   * Get autoForwardEnabled
   *
   * @return autoForwardEnabled
   **/
  @ApiModelProperty(value = "")
  public boolean getAutoForwardEnabled() {
    return autoForwardEnabled;
  }

  public void setAutoForwardEnabled(boolean autoForwardEnabled) {
    this.autoForwardEnabled = autoForwardEnabled;
  }

  public BussinessDateTimeCutoffResponse field(String field) {
    this.field = field;
    return this;
  }

  /**
   * Get field
   *
   * @return field
   **/
  @ApiModelProperty(value = "")
  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public BussinessDateTimeCutoffResponse autoForwardDate(String autoForwardDate) {
    this.autoForwardDate = autoForwardDate;
    return this;
  }

  /**
   * Get autoForwardDate
   *
   * @return autoForwardDate
   **/
  @ApiModelProperty(value = "")
  public String getAutoForwardDate() {
    return autoForwardDate;
  }

  public void setAutoForwardDate(String autoForwardDate) {
    this.autoForwardDate = autoForwardDate;
  }

  public BussinessDateTimeCutoffResponse valid(boolean valid) {
    this.valid = valid;
    return this;
  }

  /**
   * Get valid
   *
   * @return valid
   **/
  @ApiModelProperty(value = "")
  public boolean getValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public BussinessDateTimeCutoffResponse errorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * Get errorMessage
   *
   * @return errorMessage
   **/
  @ApiModelProperty(value = "")
  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public BussinessDateTimeCutoffResponse type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BussinessDateTimeCutoffResponse bussinessDateTimeCutoffResponse = (BussinessDateTimeCutoffResponse) o;
    // The boolean fields are boxed for Objects.equals, which then compares their values; the
    // string fields compare by content, and two nulls count as equal.
    return Objects.equals(this.autoForwardEnabled, bussinessDateTimeCutoffResponse.autoForwardEnabled) &&
        Objects.equals(this.field, bussinessDateTimeCutoffResponse.field) &&
        Objects.equals(this.autoForwardDate, bussinessDateTimeCutoffResponse.autoForwardDate) &&
        Objects.equals(this.valid, bussinessDateTimeCutoffResponse.valid) &&
        Objects.equals(this.errorMessage, bussinessDateTimeCutoffResponse.errorMessage) &&
        Objects.equals(this.type, bussinessDateTimeCutoffResponse.type);
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes the two booleans and combines all six values in this order, matching the
    // fields that equals compares.
    return Objects.hash(autoForwardEnabled, field, autoForwardDate, valid, errorMessage, type);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BussinessDateTimeCutoffResponse {\n");
    // The boolean is boxed before it is passed to toIndentedString, so it is never null and prints
    // as true or false.
    sb.append("    autoForwardEnabled: ").append(toIndentedString(autoForwardEnabled)).append("\n");
    sb.append("    field: ").append(toIndentedString(field)).append("\n");
    sb.append("    autoForwardDate: ").append(toIndentedString(autoForwardDate)).append("\n");
    sb.append("    valid: ").append(toIndentedString(valid)).append("\n");
    sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
    // Indents embedded line breaks by four spaces; single-line values such as the booleans pass
    // through unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
