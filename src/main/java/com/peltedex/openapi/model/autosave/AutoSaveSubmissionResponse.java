/*
 * Pairs a result payload of any type with a message string for auto-save replies. Because
 * responseDetails is declared as Object, Jackson writes whatever runtime object is stored there,
 * and when JSON is read back it fills the field with a generic map or list rather than a typed
 * model. Fluent setters return this for chaining; equals, hashCode and toString cover both fields.
 */
package com.peltedex.openapi.model.autosave;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AutoSaveSubmissionResponse
 */
@Validated
public class AutoSaveSubmissionResponse {
  @JsonProperty("responseDetails")
  // The saved AutoSaveRequestResponse after create and update, a MessageResponseForRestAPI after delete.
  private Object responseDetails = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * Accepts any object, so the compiler cannot check that the payload is one of the expected
   * response types; readers must test the type before casting.
   */
  public AutoSaveSubmissionResponse responseDetails(Object responseDetails) {
    this.responseDetails = responseDetails;
    return this;
  }

  /**
   * Get responseDetails
   *
   * @return responseDetails
   **/
  @ApiModelProperty(value = "")
  public Object getResponseDetails() {
    return responseDetails;
  }

  public void setResponseDetails(Object responseDetails) {
    this.responseDetails = responseDetails;
  }

  public AutoSaveSubmissionResponse message(String message) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AutoSaveSubmissionResponse autoSaveSubmissionResponse = (AutoSaveSubmissionResponse) o;
    // The payload is compared with its own equals, so the outcome depends on whichever runtime
    // type sits in responseDetails.
    return Objects.equals(this.responseDetails, autoSaveSubmissionResponse.responseDetails) &&
        Objects.equals(this.message, autoSaveSubmissionResponse.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(responseDetails, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AutoSaveSubmissionResponse {\n");
    // The payload text comes from its own toString; an object without an override prints its class
    // name and hash code.
    sb.append("    responseDetails: ").append(toIndentedString(responseDetails)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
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
