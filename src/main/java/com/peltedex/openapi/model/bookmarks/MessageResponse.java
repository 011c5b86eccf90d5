/*
 * MessageResponse pairs a bookmark id with a free-text message in a two-field JSON model, which
 * can be set fluently or through setters, and bases equals, hashCode and toString on both fields.
 */
package com.peltedex.openapi.model.bookmarks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MessageResponse
 */
@Validated
public class MessageResponse {
  /**
   * The id is optional like the message, and either one can be null independently of the other.
   */
  @JsonProperty("bookmarkId")
  private String bookmarkId = null;

  @JsonProperty("message")
  private String message = null;

  public MessageResponse bookmarkId(String bookmarkId) {
    this.bookmarkId = bookmarkId;
    return this;
  }

  /**
   * Get bookmarkId
   *
   * @return bookmarkId
   **/
  @ApiModelProperty(value = "")
  public String getBookmarkId() {
    return bookmarkId;
  }

  public void setBookmarkId(String bookmarkId) {
    this.bookmarkId = bookmarkId;
  }

  public MessageResponse message(String message) {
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
    MessageResponse messageResponse = (MessageResponse) o;
    // Both the id and the message must match, so the same id with different message text counts as
    // a different response; matching nulls count as equal.
    return Objects.equals(this.bookmarkId, messageResponse.bookmarkId) &&
        Objects.equals(this.message, messageResponse.message);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal responses always hash alike.
    return Objects.hash(bookmarkId, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageResponse {\n");
    // Each value prints as stored, with toIndentedString indenting any line breaks inside the
    // message by four spaces.
    sb.append("    bookmarkId: ").append(toIndentedString(bookmarkId)).append("\n");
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
