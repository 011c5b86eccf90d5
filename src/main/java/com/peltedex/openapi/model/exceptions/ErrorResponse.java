/*
 * Builds an error body with a type, title, detail, an int status, a list of ValidationFailure
 * causes, and a string property named addFieldValidationFailures, each mapped to JSON by Jackson.
 * Callers set the top-level values through chainable methods or setters. They then add one cause
 * per bad input, either as a ready ValidationFailure through addCausesItem or from three strings
 * through the three-argument addFieldValidationFailures, which wraps them into a ValidationFailure
 * first. Both routes share the lazily created causes list, so causes keep the order in which they
 * were added. equals, hashCode and toString cover only the six fields declared in this class.
 */
package com.peltedex.openapi.model.exceptions;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponse
 */
@Validated
public class ErrorResponse extends BaseErrorResponse {
  @JsonProperty("type")
  private String type = null;

  @JsonProperty("detail")
  private String detail = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("causes")
  private List<ValidationFailure> causes = null;

  /**
   * A primitive int, so a response whose status was never set reports 0 rather than null. equals
   * compares it after boxing.
   */
  @JsonProperty("status")
  private int status;

  @JsonProperty("addFieldValidationFailures")
  private String addFieldValidationFailures = null;

  public ErrorResponse type(String type) {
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

  public ErrorResponse detail(String detail) {
    this.detail = detail;
    return this;
  }

  /**
   * Get detail
   *
   * @return detail
   **/
  @ApiModelProperty(value = "")
  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public ErrorResponse title(String title) {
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

  public ErrorResponse causes(List<ValidationFailure> causes) {
    this.causes = causes;
    return this;
  }

  public ErrorResponse addCausesItem(ValidationFailure causesItem) {
    // The list is created on the first cause, so a response with no failures keeps causes null
    // rather than empty.
    if (this.causes == null) {
      this.causes = new ArrayList<>();
    }
    this.causes.add(causesItem);
    return this;
  }

  /**
   * Get causes
   *
   * @return causes
   **/
  @ApiModelProperty(value = "")
  public List<ValidationFailure> getCauses() {
    return causes;
  }

  public void setCauses(List<ValidationFailure> causes) {
    this.causes = causes;
  }

  public ErrorResponse status(int status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty(value = "")
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * This one-argument overload only stores a string in the addFieldValidationFailures property and
   * does not touch causes. The three-argument overload below is the one that records a failure.
   */
  public ErrorResponse addFieldValidationFailures(String addFieldValidationFailures) {
    this.addFieldValidationFailures = addFieldValidationFailures;
    return this;
  }

  /**
   * Get addFieldValidationFailures
   *
   * @return addFieldValidationFailures
   **/
  @ApiModelProperty(value = "")
  public String getAddFieldValidationFailures() {
    return addFieldValidationFailures;
  }

  public void setAddFieldValidationFailures(String addFieldValidationFailures) {
    this.addFieldValidationFailures = addFieldValidationFailures;
  }

  /**
   * Adds a validation failure for the given field to the causes of this error.
   *
   * @param description the failure description
   * @param field the name of the field that failed
   * @param fieldValue the rejected value of the field, may be null
   */
  public void addFieldValidationFailures(String description, String field, String fieldValue) {
    // Title is left unset, so the new cause carries only description, field and fieldValue.
    // Example: calling with description "must not be blank", field "bankName" and null adds one
    // cause whose fieldValue is null.
    ValidationFailure validationFailure = new ValidationFailure();
    validationFailure.setDescription(description);
    validationFailure.setField(field);
    validationFailure.setFieldValue(fieldValue);
    // Going through addCausesItem means that the first failure on a new response also creates the
    // causes list.
    addCausesItem(validationFailure);
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorResponse errorResponse = (ErrorResponse) o;
    // Two responses with the same causes in a different order compare unequal, because list
    // equality follows order.
    return Objects.equals(this.type, errorResponse.type) &&
        Objects.equals(this.detail, errorResponse.detail) &&
        Objects.equals(this.title, errorResponse.title) &&
        Objects.equals(this.causes, errorResponse.causes) &&
        Objects.equals(this.status, errorResponse.status) &&
        Objects.equals(this.addFieldValidationFailures, errorResponse.addFieldValidationFailures);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, detail, title, causes, status, addFieldValidationFailures);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorResponse {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    detail: ").append(toIndentedString(detail)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    causes: ").append(toIndentedString(causes)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    addFieldValidationFailures: ").append(toIndentedString(addFieldValidationFailures)).append("\n");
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
