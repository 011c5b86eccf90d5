/*
 * Holds six nullable strings that Jackson maps to and from JSON keys spelled exactly like the
 * fields: a message, a message key, a user-language message, a reauthentication mode, a reference
 * key and a user language. Each field can be written with a plain setter or with a chaining method
 * that returns this. equals, hashCode and toString each read all six fields in the same order, so
 * a new field must be added to all three to keep them consistent.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * SubmitResponse
 */
@Validated
public class SubmitResponse {
  /**
   * Every field starts null, and Jackson leaves a field null when its key is missing from the
   * input.
   */
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("messageKey")
  private String messageKey = null;

  /**
   * The key literal "userLangaugeMessage" is what clients must send and receive. Input using any
   * other spelling does not fill this field, so changing the literal changes the JSON contract.
   */
  @JsonProperty("userLangaugeMessage")
  private String userLangaugeMessage = null;

  @JsonProperty("reauthenticationMode")
  private String reauthenticationMode = null;

  @JsonProperty("referenceKey")
  private String referenceKey = null;

  @JsonProperty("userLanguage")
  private String userLanguage = null;

  /**
   * Returning this allows chaining, e.g. new SubmitResponse().message(m).messageKey(k). The void
   * setter below performs the same assignment in the bean form that property-based tools call.
   */
  public SubmitResponse message(String message) {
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

  public SubmitResponse messageKey(String messageKey) {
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

  public SubmitResponse userLangaugeMessage(String userLangaugeMessage) {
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

  public SubmitResponse reauthenticationMode(String reauthenticationMode) {
    this.reauthenticationMode = reauthenticationMode;
    return this;
  }

  /**
   * Get reauthenticationMode
   *
   * @return reauthenticationMode
   **/
  @ApiModelProperty(value = "")
  public String getReauthenticationMode() {
    return reauthenticationMode;
  }

  public void setReauthenticationMode(String reauthenticationMode) {
    this.reauthenticationMode = reauthenticationMode;
  }

  public SubmitResponse referenceKey(String referenceKey) {
    this.referenceKey = referenceKey;
    return this;
  }

  /**
   * Get referenceKey
   *
   * @return referenceKey
   **/
  @ApiModelProperty(value = "")
  public String getReferenceKey() {
    return referenceKey;
  }

  public void setReferenceKey(String referenceKey) {
    this.referenceKey = referenceKey;
  }

  public SubmitResponse userLanguage(String userLanguage) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubmitResponse submitResponse = (SubmitResponse) o;
    // Objects.equals treats two nulls as equal, so fields left unset on both sides do not break
    // equality. The && chain stops at the first field that differs.
    return Objects.equals(this.message, submitResponse.message) &&
        Objects.equals(this.messageKey, submitResponse.messageKey) &&
        Objects.equals(this.userLangaugeMessage, submitResponse.userLangaugeMessage) &&
        Objects.equals(this.reauthenticationMode, submitResponse.reauthenticationMode) &&
        Objects.equals(this.referenceKey, submitResponse.referenceKey) &&
        Objects.equals(this.userLanguage, submitResponse.userLanguage);
  }

  @Override
  public int hashCode() {
    // This must list the same fields as equals so that equal objects hash alike. With all six
    // fields null the result is 31^6 = 887503681.
    return Objects.hash(message, messageKey, userLangaugeMessage, reauthenticationMode, referenceKey, userLanguage);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmitResponse {\n");
    // toIndentedString prints a null field as the text "null", so an unset field and a field
    // holding the string "null" look the same here.
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    messageKey: ").append(toIndentedString(messageKey)).append("\n");
    sb.append("    userLangaugeMessage: ").append(toIndentedString(userLangaugeMessage)).append("\n");
    sb.append("    reauthenticationMode: ").append(toIndentedString(reauthenticationMode)).append("\n");
    sb.append("    referenceKey: ").append(toIndentedString(referenceKey)).append("\n");
    sb.append("    userLanguage: ").append(toIndentedString(userLanguage)).append("\n");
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
    // Only line breaks are changed. A message "a\nb" prints as "a", then "    b" on the next line,
    // so it stays inside the braces.
    return o.toString().replace("\n", "\n    ");
  }
}
