/*
 * Carries an id and a message string bound by Jackson to the keys "id" and "message", with fluent
 * and bean-style setters. equals and hashCode compare and hash both fields, and toString prints
 * each on its own line.
 */
package com.peltedex.openapi.model.counterparties;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DeleteResponse
 */
@Validated
public class DeleteResponse {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("message")
  private String message = null;

  public DeleteResponse id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   *
   * @return id
   **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // With getClass, a subclass instance never equals a DeleteResponse.
      return false;
    }
    DeleteResponse deleteResponse = (DeleteResponse) o;
    // Null-safe comparison: two responses with both fields null are equal.
    return Objects.equals(this.id, deleteResponse.id) &&
        Objects.equals(this.message, deleteResponse.message);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal responses always hash alike.
    return Objects.hash(id, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeleteResponse {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
