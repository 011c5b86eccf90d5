/*
 * Carries two identifier strings, eventId and messageId, as a JSON object that Jackson writes
 * without whichever is null. Values are set by chaining methods or setters. equals and hashCode
 * compare both fields, so two responses match only when each id matches or is null in both.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Delete draft response
 */
@ApiModel(description = "Delete draft response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeleteDraftResponse  {
  /**
   * Opaque text; nothing here checks its format or that it is non-empty.
   */
  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("messageId")
  private String messageId = null;

  public DeleteDraftResponse eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  /**
   * Returns this so it can follow eventId in one chained expression.
   */
  public DeleteDraftResponse messageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * Get messageId
   * @return messageId
  **/
  @ApiModelProperty(value = "")
  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeleteDraftResponse deleteDraftResponse = (DeleteDraftResponse) o;
    // A response with only eventId set never equals one that also has a messageId.
    return Objects.equals(this.eventId, deleteDraftResponse.eventId) &&
        Objects.equals(this.messageId, deleteDraftResponse.messageId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(eventId, messageId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeleteDraftResponse {\n");
    
    // An unset id prints as null, so the string always has both lines.
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text null, which lets toString complete when a field is unset.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
