/*
 * Holds two string fields, message and docId, that Jackson maps to and from a JSON object with the
 * same keys; both start null. Each field has a fluent setter that returns this for chaining, plus
 * a bean getter and setter. equals, hashCode and toString all read the same two fields.
 */
package com.peltedex.openapi.model.files;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DeleteResponse
 */
@Validated
public class DeleteResponse {
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("docId")
  private String docId = null;

  /**
   * Fluent form of setMessage; it returns this so calls chain, e.g. new
   * DeleteResponse().message(m).docId(id).
   */
  public DeleteResponse message(String message) {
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

  public DeleteResponse docId(String docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Get docId
   *
   * @return docId
   **/
  @ApiModelProperty(value = "")
  public String getDocId() {
    return docId;
  }

  public void setDocId(String docId) {
    this.docId = docId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because this compares getClass, a subclass instance never equals a DeleteResponse, even when
    // both fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeleteResponse deleteResponse = (DeleteResponse) o;
    return Objects.equals(this.message, deleteResponse.message) &&
        Objects.equals(this.docId, deleteResponse.docId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(message, docId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeleteResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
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
    // Indents continuation lines so a multi-line value stays nested, e.g. a newline b becomes a,
    // newline, four spaces, b.
    return o.toString().replace("\n", "\n    ");
  }
}
