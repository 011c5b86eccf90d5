/*
 * Pairs an int record number with a MessageResponse and two string identifiers, id and eventId,
 * each under its own JSON key. Instances are the elements of a MultiSubmissionResponse list.
 * Fields are filled through chaining methods that return this or through setters. equals, hashCode
 * and toString all cover the same four fields.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MultiTransactionResponse
 */
@Validated
public class MultiTransactionResponse {
  /**
   * A primitive int, so it defaults to 0 rather than null; a body without "recordNumber" cannot be
   * told apart from one that sends 0.
   */
  @JsonProperty("recordNumber")
  private int recordNumber;

  /**
   * Null until set; when present it carries the nested key, language and message texts.
   */
  @JsonProperty("messageResponse")
  private MessageResponse messageResponse = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("eventId")
  private String eventId = null;

  /**
   * Returns this, e.g. new MultiTransactionResponse().recordNumber(3).id(x) sets both fields in
   * one expression.
   */
  public MultiTransactionResponse recordNumber(int recordNumber) {
    this.recordNumber = recordNumber;
    return this;
  }

  /**
   * Get recordNumber
   *
   * @return recordNumber
   **/
  @ApiModelProperty(value = "")
  public int getRecordNumber() {
    return recordNumber;
  }

  public void setRecordNumber(int recordNumber) {
    this.recordNumber = recordNumber;
  }

  public MultiTransactionResponse messageResponse(MessageResponse messageResponse) {
    this.messageResponse = messageResponse;
    return this;
  }

  /**
   * Get messageResponse
   *
   * @return messageResponse
   **/
  @ApiModelProperty(value = "")
  public MessageResponse getMessageResponse() {
    return messageResponse;
  }

  public void setMessageResponse(MessageResponse messageResponse) {
    this.messageResponse = messageResponse;
  }

  public MultiTransactionResponse id(String id) {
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

  public MultiTransactionResponse eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   *
   * @return eventId
   **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MultiTransactionResponse multiTransactionResponse = (MultiTransactionResponse) o;
    // Objects.equals boxes recordNumber to Integer first, so the ints compare by value, e.g. 3 and
    // 3 match.
    return Objects.equals(this.recordNumber, multiTransactionResponse.recordNumber) &&
        Objects.equals(this.messageResponse, multiTransactionResponse.messageResponse) &&
        Objects.equals(this.id, multiTransactionResponse.id) &&
        Objects.equals(this.eventId, multiTransactionResponse.eventId);
  }

  @Override
  public int hashCode() {
    // recordNumber is boxed before hashing, and an Integer hashes to its own value, so 3
    // contributes 3.
    return Objects.hash(recordNumber, messageResponse, id, eventId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MultiTransactionResponse {\n");
    // toIndentedString gets a boxed Integer here, which is never null, so this line always shows a
    // number.
    sb.append("    recordNumber: ").append(toIndentedString(recordNumber)).append("\n");
    // A nested MessageResponse prints over several lines; the helper shifts them right by four
    // spaces so they sit inside this block.
    sb.append("    messageResponse: ").append(toIndentedString(messageResponse)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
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
    // Replacing every line break keeps deeper nesting aligned, because each level adds another
    // four spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
