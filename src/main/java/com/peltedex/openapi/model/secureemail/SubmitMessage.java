/*
 * Holds three nullable strings mapped to JSON keys of the same names: an entity id, free-text
 * comments and a message type. Each field can be written with a plain setter or with a method that
 * returns this for chaining. equals and hashCode read all three fields and agree with each other.
 */
package com.peltedex.openapi.model.secureemail;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * SubmitMessage
 */
@Validated
public class SubmitMessage {
  @JsonProperty("entityId")
  private String entityId = null;

  /**
   * Comments may span several lines. toString then indents the continuation lines through
   * toIndentedString.
   */
  @JsonProperty("comments")
  private String comments = null;

  @JsonProperty("messageType")
  private String messageType = null;

  /**
   * Returning this allows chaining, e.g. new
   * SubmitMessage().entityId(e).comments(c).messageType(t).
   */
  public SubmitMessage entityId(String entityId) {
    this.entityId = entityId;
    return this;
  }

  /**
   * Get entityId
   *
   * @return entityId
   **/
  @ApiModelProperty(value = "")
  public String getEntityId() {
    return entityId;
  }

  /**
   * This void setter assigns the same field as the chaining method above.
   */
  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }

  public SubmitMessage comments(String comments) {
    this.comments = comments;
    return this;
  }

  /**
   * Get comments
   *
   * @return comments
   **/
  @ApiModelProperty(value = "")
  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public SubmitMessage messageType(String messageType) {
    this.messageType = messageType;
    return this;
  }

  /**
   * Get messageType
   *
   * @return messageType
   **/
  @ApiModelProperty(value = "")
  public String getMessageType() {
    return messageType;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubmitMessage submitMessage = (SubmitMessage) o;
    // Objects.equals treats two nulls as equal, so unset fields on both sides still match.
    return Objects.equals(this.entityId, submitMessage.entityId) &&
        Objects.equals(this.comments, submitMessage.comments) &&
        Objects.equals(this.messageType, submitMessage.messageType);
  }

  @Override
  public int hashCode() {
    // With all three fields null the result is 31^3 = 29791.
    return Objects.hash(entityId, comments, messageType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmitMessage {\n");
    sb.append("    entityId: ").append(toIndentedString(entityId)).append("\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    messageType: ").append(toIndentedString(messageType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the text "null" instead of failing on toString().
    if (o == null) {
      return "null";
    }
    // For example, comments "line1\nline2" print as "line1", then "    line2" on the next line, so
    // both lines sit under the "comments:" label.
    return o.toString().replace("\n", "\n    ");
  }
}
