package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.Objects;

/**
 * SubmissionResponseItems
 */
public class SubmissionResponseItems {
  private String messageId;

  private String id;

  private String eventId;

  private String message;

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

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
    SubmissionResponseItems submissionResponseItems = (SubmissionResponseItems) o;
    return Objects.equals(this.messageId, submissionResponseItems.messageId) &&
        Objects.equals(this.id, submissionResponseItems.id) &&
        Objects.equals(this.eventId, submissionResponseItems.eventId) &&
        Objects.equals(this.message, submissionResponseItems.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(messageId, id, eventId, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmissionResponseItems {\n");
    sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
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
