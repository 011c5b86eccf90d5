/*
 * Holds one validation problem as four optional strings: the field, a description, a title and the
 * value that was sent. Jackson reads and writes them under the same JSON names. Values come in
 * through the two constructors, through fluent methods that return this for chaining, or through
 * plain setters. Nothing is checked on the way in, so any member may stay null. equals, hashCode
 * and toString all cover exactly these four members, so two failures with the same texts are
 * interchangeable in lists and sets.
 */
package com.peltedex.openapi.model.validation;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ValidationFailure
 */
@Validated
public class ValidationFailure {
  @JsonProperty("field")
  private String field = null;

  @JsonProperty("description")
  private String description = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("fieldValue")
  private String fieldValue = null;

  /**
   * Fluent form of setField: it stores the value and returns this same instance, so calls chain,
   * e.g. new ValidationFailure().field("amount").description("MUST_NOT_BE_BLANK").
   */
  public ValidationFailure field(String field) {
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

  public ValidationFailure description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   *
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public ValidationFailure title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Get title
   *
   * @return title
   **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ValidationFailure fieldValue(String fieldValue) {
    this.fieldValue = fieldValue;
    return this;
  }

  /**
   * Get fieldValue
   *
   * @return fieldValue
   **/
  @ApiModelProperty(value = "")
  public String getFieldValue() {
    return fieldValue;
  }

  public void setFieldValue(String fieldValue) {
    this.fieldValue = fieldValue;
  }

  /**
   * Leaves all four members null; needed alongside the two-argument constructor so Jackson and the
   * fluent style can build an empty instance first.
   */
  public ValidationFailure() {
    super();
  }

  /**
   * Sets only field and description, so title and fieldValue stay null until set separately.
   */
  public ValidationFailure(String field, String description) {
    this.field = field;
    this.description = description;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes rather than using instanceof, so a subclass instance never
    // equals a plain ValidationFailure even when all four texts match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ValidationFailure validationFailure = (ValidationFailure) o;
    // Objects.equals treats two nulls as equal, so two freshly built empty failures are equal.
    return Objects.equals(this.field, validationFailure.field) &&
        Objects.equals(this.description, validationFailure.description) &&
        Objects.equals(this.title, validationFailure.title) &&
        Objects.equals(this.fieldValue, validationFailure.fieldValue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(field, description, title, fieldValue);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ValidationFailure {\n");
    sb.append("    field: ").append(toIndentedString(field)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    fieldValue: ").append(toIndentedString(fieldValue)).append("\n");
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
    // Example: a value "a\nb" becomes "a\n    b", which keeps nested lines under this object's own
    // indentation in toString.
    return o.toString().replace("\n", "\n    ");
  }
}
