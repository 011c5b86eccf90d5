/*
 * Wraps an untyped response payload and an untyped errors payload under the JSON keys reponse and
 * errors, spelled as they stand. Both are declared Object, so Jackson fills them with generic
 * maps, lists, strings, numbers or booleans. Equality and hashing therefore defer to those values'
 * own equals and hashCode.
 */
package com.peltedex.openapi.model.payments;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * HolidayCalendarResponse
 */
@Validated
public class HolidayCalendarResponse {
  @JsonProperty("reponse")
  private Object reponse = null;

  @JsonProperty("errors")
  private Object errors = null;

  public HolidayCalendarResponse reponse(Object reponse) {
    this.reponse = reponse;
    return this;
  }

  /**
   * Get reponse
   *
   * @return reponse
   **/
  @ApiModelProperty(value = "")
  public Object getReponse() {
    return reponse;
  }

  public void setReponse(Object reponse) {
    this.reponse = reponse;
  }

  public HolidayCalendarResponse errors(Object errors) {
    this.errors = errors;
    return this;
  }

  /**
   * Get errors
   *
   * @return errors
   **/
  @ApiModelProperty(value = "")
  public Object getErrors() {
    return errors;
  }

  public void setErrors(Object errors) {
    this.errors = errors;
  }

  /**
   * Declaring the two-argument constructor removes Java's implicit no-argument one. This explicit
   * constructor is what lets an instance be created empty and then filled through setters or by
   * Jackson.
   */
  public HolidayCalendarResponse() {
    super();
  }

  public HolidayCalendarResponse(Object reponse, Object errors) {
    this.reponse = reponse;
    this.errors = errors;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HolidayCalendarResponse holidayCalendarResponse = (HolidayCalendarResponse) o;
    return Objects.equals(this.reponse, holidayCalendarResponse.reponse) &&
        Objects.equals(this.errors, holidayCalendarResponse.errors);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reponse, errors);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class HolidayCalendarResponse {\n");
    sb.append("    reponse: ").append(toIndentedString(reponse)).append("\n");
    sb.append("    errors: ").append(toIndentedString(errors)).append("\n");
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
    // A map or list payload whose toString spans several lines gets each later line indented by
    // four spaces; single-line values print as they are.
    return o.toString().replace("\n", "\n    ");
  }
}
