/*
 * Describes one message as four strings: a key, a language and two message texts, each bound to
 * its JSON key by @JsonProperty. Every field starts null and is set through a chaining method that
 * returns this or through a setter, in any order. equals compares all four fields with
 * Objects.equals, so two nulls match. hashCode is built from the same four fields, so equal
 * instances always share a hash. MultiTransactionResponse embeds this type under
 * "messageResponse".
 */
package com.peltedex.openapi.model.transactionsapproval;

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
   * A JSON body that omits any of these four keys leaves that field null.
   */
  @JsonProperty("messageKey")
  private String messageKey = null;

  @JsonProperty("userLanguage")
  private String userLanguage = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * The JSON key matches the field name letter for letter, so a body must send
   * "userLangaugeMessage" for Jackson to fill this field.
   */
  @JsonProperty("userLangaugeMessage")
  private String userLangaugeMessage = null;

  /**
   * Returns this, so calls chain, e.g. new MessageResponse().messageKey(k).message(m).
   */
  public MessageResponse messageKey(String messageKey) {
    this.messageKey = messageKey;
    return this;
  }

  /**
   * Get messageKey
   *
   * @return messageKey
   **/
  @ApiModelProperty(value = "")
  public String getMessageKey() {
    return messageKey;
  }

  public void setMessageKey(String messageKey) {
    this.messageKey = messageKey;
  }

  public MessageResponse userLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
    return this;
  }

  /**
   * Get userLanguage
   *
   * @return userLanguage
   **/
  @ApiModelProperty(value = "")
  public String getUserLanguage() {
    return userLanguage;
  }

  public void setUserLanguage(String userLanguage) {
    this.userLanguage = userLanguage;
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

  public MessageResponse userLangaugeMessage(String userLangaugeMessage) {
    this.userLangaugeMessage = userLangaugeMessage;
    return this;
  }

  /**
   * Get userLangaugeMessage
   *
   * @return userLangaugeMessage
   **/
  @ApiModelProperty(value = "")
  public String getUserLangaugeMessage() {
    return userLangaugeMessage;
  }

  public void setUserLangaugeMessage(String userLangaugeMessage) {
    this.userLangaugeMessage = userLangaugeMessage;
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
    // Stops at the first field that differs; a field that is null on one side and set on the other
    // counts as a difference.
    return Objects.equals(this.messageKey, messageResponse.messageKey) &&
        Objects.equals(this.userLanguage, messageResponse.userLanguage) &&
        Objects.equals(this.message, messageResponse.message) &&
        Objects.equals(this.userLangaugeMessage, messageResponse.userLangaugeMessage);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so two instances that are equal under equals
    // cannot get different hashes.
    return Objects.hash(messageKey, userLanguage, message, userLangaugeMessage);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MessageResponse {\n");
    sb.append("    messageKey: ").append(toIndentedString(messageKey)).append("\n");
    sb.append("    userLanguage: ").append(toIndentedString(userLanguage)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    userLangaugeMessage: ").append(toIndentedString(userLangaugeMessage)).append("\n");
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
    // Each field is a String, so this indent only matters for message texts that contain line
    // breaks.
    return o.toString().replace("\n", "\n    ");
  }
}
