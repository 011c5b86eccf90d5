/*
 * Holds the body of an error reply: a numeric status, message, detail, type and title strings, and
 * a list of validation failures, mapped to JSON by Jackson. Fields are filled through chaining
 * methods or setters and read through getters, and equals, hashCode and toString use all six
 * fields. Unlike the model classes marked @JsonInclude NON_NULL, this class has no inclusion rule
 * of its own, so no class-level setting drops unset strings or the list.
 */
package com.peltedex.openapi.model.validation;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponse
 */
@Validated
public class ErrorResponse {
  /**
   * A primitive int, so it defaults to 0 and can never be null; an error built without status()
   * carries 0 rather than leaving the field out.
   */
  @JsonProperty("status")
  private int status;

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("detail")
  private String detail = null;

  /**
   * Stored by reference from the caller, so entries added to the original list after the call also
   * appear in this response.
   */
  @JsonProperty("validationFailure")
  private List<ValidationFailure> validationFailure = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("title")
  private String title = null;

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

  public ErrorResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Get message
   *
   * @return message
   **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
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

  public ErrorResponse validationFailure(List<ValidationFailure> validationFailure) {
    this.validationFailure = validationFailure;
    return this;
  }

  /**
   * Get validationFailure
   *
   * @return validationFailure
   **/
  @ApiModelProperty(value = "")
  public List<ValidationFailure> getValidationFailure() {
    return validationFailure;
  }

  public void setValidationFailure(List<ValidationFailure> validationFailure) {
    this.validationFailure = validationFailure;
  }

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorResponse errorResponse = (ErrorResponse) o;
    // Objects.equals boxes both int statuses to Integer before comparing, and Integer.equals
    // compares values, so 404 matches 404 whether or not boxing returned the same cached object.
    return Objects.equals(this.status, errorResponse.status) &&
        Objects.equals(this.message, errorResponse.message) &&
        Objects.equals(this.detail, errorResponse.detail) &&
        Objects.equals(this.validationFailure, errorResponse.validationFailure) &&
        Objects.equals(this.type, errorResponse.type) &&
        Objects.equals(this.title, errorResponse.title);
  }

  @Override
  public int hashCode() {
    // With status 400 and every other field null, the first step gives 31 + 400 = 431; each of the
    // five null fields then multiplies the running value by 31 and adds 0, wrapping around on int
    // overflow.
    return Objects.hash(status, message, detail, validationFailure, type, title);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorResponse {\n");
    // The int status is boxed into an Object for toIndentedString, so it always prints as a number
    // and never reaches the null branch.
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    detail: ").append(toIndentedString(detail)).append("\n");
    sb.append("    validationFailure: ").append(toIndentedString(validationFailure)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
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
