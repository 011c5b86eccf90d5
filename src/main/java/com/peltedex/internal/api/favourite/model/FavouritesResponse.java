/*
 * Reports a message together with the Operation that was applied, as a JSON object bound by
 * Jackson. Both fields start as null and are set by chaining methods or setters, and equals,
 * hashCode and toString use both.
 */
package com.peltedex.internal.api.favourite.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * FavouritesResponse
 */
@Validated
public class FavouritesResponse {
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("operation")
  private Operation operation = null;

  public FavouritesResponse message(String message) {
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

  public FavouritesResponse operation(Operation operation) {
    this.operation = operation;
    return this;
  }

  /**
   * Get operation
   *
   * @return operation
   **/
  @ApiModelProperty(value = "")
  public Operation getOperation() {
    return operation;
  }

  public void setOperation(Operation operation) {
    this.operation = operation;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FavouritesResponse favouritesResponse = (FavouritesResponse) o;
    // Operation is an enum, so Objects.equals on it comes down to comparing identity.
    return Objects.equals(this.message, favouritesResponse.message) &&
        Objects.equals(this.operation, favouritesResponse.operation);
  }

  @Override
  public int hashCode() {
    return Objects.hash(message, operation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FavouritesResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // The enum prints through its toString, which yields its value string, such as ADD.
    sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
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
