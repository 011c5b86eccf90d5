/*
 * Holds four plain String values, id, eventId, messageId and applicationDate, used as
 * messageDetails by ImportLetterOfCreditResponse and ImportLetterOfCreditSaveResponse. No field is
 * parsed or checked; Jackson copies values as they come and leaves out any still null. equals,
 * hashCode and toString all cover the four fields in the same order.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Lc response
 */
@ApiModel(description = "Lc response")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LCResponse  {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("messageId")
  private String messageId = null;

  /**
   * Kept as text, not a date type, so two spellings of the same day are both accepted and compare
   * as unequal strings.
   */
  @JsonProperty("applicationDate")
  private String applicationDate = null;

  /**
   * Fluent form of setId that returns this, so new LCResponse().id(a).eventId(b) sets two fields
   * in one expression.
   */
  public LCResponse id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LCResponse eventId(String eventId) {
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

  public LCResponse messageId(String messageId) {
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

  public LCResponse applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Get applicationDate
   * @return applicationDate
  **/
  @ApiModelProperty(value = "")
  public String getApplicationDate() {
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LCResponse lCResponse = (LCResponse) o;
    // String comparison is exact and case-sensitive, so ids that differ only in letter case make
    // two responses unequal.
    return Objects.equals(this.id, lCResponse.id) &&
        Objects.equals(this.eventId, lCResponse.eventId) &&
        Objects.equals(this.messageId, lCResponse.messageId) &&
        Objects.equals(this.applicationDate, lCResponse.applicationDate);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal responses always hash alike.
    return Objects.hash(id, eventId, messageId, applicationDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LCResponse {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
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
    // A String field that itself holds a line break, such as a multi-line messageId, gets four
    // spaces after each break so it stays under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
