/*
 * Pairs a message type with its description as a mutable value mapped to the JSON keys
 * "messageType" and "messageDescription". MessageOptionList holds lists of these. Both fields feed
 * equals and hashCode, so an instance stored in a HashSet or used as a map key must not be changed
 * afterward, or lookups will miss it.
 */
package com.peltedex.openapi.model.secureemail;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MessageOption
 */
@Validated
public class MessageOption {
  @JsonProperty("messageType")
  private String messageType = null;

  @JsonProperty("messageDescription")
  private String messageDescription = null;

  /**
   * Returning this lets both fields be set in one expression, e.g. new
   * MessageOption().messageType(t).messageDescription(d).
   */
  public MessageOption messageType(String messageType) {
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

  public MessageOption messageDescription(String messageDescription) {
    this.messageDescription = messageDescription;
    return this;
  }

  /**
   * Get messageDescription
   *
   * @return messageDescription
   **/
  @ApiModelProperty(value = "")
  public String getMessageDescription() {
    return messageDescription;
  }

  public void setMessageDescription(String messageDescription) {
    this.messageDescription = messageDescription;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MessageOption messageOption = (MessageOption) o;
    // Both comparisons are null-safe, so two fresh instances with nothing set are equal.
    return Objects.equals(this.messageType, messageOption.messageType) &&
        Objects.equals(this.messageDescription, messageOption.messageDescription);
  }

  @Override
  public int hashCode() {
    // With both fields null the result is 31 * 31 = 961.
    return Objects.hash(messageType, messageDescription);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageOption {\n");
    sb.append("    messageType: ").append(toIndentedString(messageType)).append("\n");
    sb.append("    messageDescription: ").append(toIndentedString(messageDescription)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // A null field prints as the text "null" rather than throwing from toString().
      return "null";
    }
    // For example, "x\ny" becomes "x\n    y", which keeps a multi-line description indented under
    // its label.
    return o.toString().replace("\n", "\n    ");
  }
}
