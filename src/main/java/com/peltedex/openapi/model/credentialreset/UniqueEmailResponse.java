/*
 * Holds a reply made of a boolean isUnique flag and the strings messageId and message, mapped to
 * JSON by their @JsonProperty names. The flag is a primitive, so it is false until set and can
 * never be null, while the two strings start null. Jackson, setters or chaining methods fill the
 * fields, and equals, hashCode and toString cover all three.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UniqueEmailResponse
 */
@Validated
public class UniqueEmailResponse {
  /**
   * A primitive boolean, so JSON that leaves out isUnique leaves it false.
   */
  @JsonProperty("isUnique")
  private boolean isUnique;

  @JsonProperty("messageId")
  private String messageId = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * Sets the flag and returns this; for example, new
   * UniqueEmailResponse().isUnique(true).message(t).
   */
  public UniqueEmailResponse isUnique(boolean isUnique) {
    this.isUnique = isUnique;
    return this;
  }

  /**
   * Get isUnique
   *
   * @return isUnique
   **/
  @ApiModelProperty(value = "")
  public boolean getIsUnique() {
    return isUnique;
  }

  public void setIsUnique(boolean isUnique) {
    this.isUnique = isUnique;
  }

  public UniqueEmailResponse messageId(String messageId) {
    this.messageId = messageId;
    return this;
  }

  /**
   * Get messageId
   *
   * @return messageId
   **/
  @ApiModelProperty(value = "")
  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public UniqueEmailResponse message(String message) {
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
    UniqueEmailResponse uniqueEmailResponse = (UniqueEmailResponse) o;
    // Objects.equals boxes the two boolean flags to Boolean and compares them by value, so for
    // this field it works like ==.
    return Objects.equals(this.isUnique, uniqueEmailResponse.isUnique) &&
        Objects.equals(this.messageId, uniqueEmailResponse.messageId) &&
        Objects.equals(this.message, uniqueEmailResponse.message);
  }

  @Override
  public int hashCode() {
    // isUnique is boxed to Boolean for Objects.hash, so true and false feed different values into
    // the result.
    return Objects.hash(isUnique, messageId, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UniqueEmailResponse {\n");
    // The boxed boolean is never null, so this prints as true or false.
    sb.append("    isUnique: ").append(toIndentedString(isUnique)).append("\n");
    sb.append("    messageId: ").append(toIndentedString(messageId)).append("\n");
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
