/*
 * Holds the reply to a code request as three nullable strings: a message, a reauthentication type
 * and a reference key, each bound to the JSON key in its annotation. The type and key fields share
 * names and JSON keys with those in ReauthenticationCodeRequest, though no code here links the
 * two. Instances are built by chained fluent calls or by setters. equals, hashCode and toString
 * each cover all three fields.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthenticationCodeResponse
 */
@Validated
public class ReauthenticationCodeResponse {
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("reauthenticationType")
  private String reauthenticationType = null;

  @JsonProperty("referenceKey")
  private String referenceKey = null;

  /**
   * Returns this so all three values can be set in one chain; a null message is stored and later
   * printed as null.
   */
  public ReauthenticationCodeResponse message(String message) {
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

  public ReauthenticationCodeResponse reauthenticationType(String reauthenticationType) {
    this.reauthenticationType = reauthenticationType;
    return this;
  }

  /**
   * Get reauthenticationType
   *
   * @return reauthenticationType
   **/
  @ApiModelProperty(value = "")
  public String getReauthenticationType() {
    return reauthenticationType;
  }

  public void setReauthenticationType(String reauthenticationType) {
    this.reauthenticationType = reauthenticationType;
  }

  public ReauthenticationCodeResponse referenceKey(String referenceKey) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReauthenticationCodeResponse reauthenticationCodeResponse = (ReauthenticationCodeResponse) o;
    // The message takes part in equality, so two responses with the same type and key but
    // different messages are not equal.
    return Objects.equals(this.message, reauthenticationCodeResponse.message) &&
        Objects.equals(this.reauthenticationType, reauthenticationCodeResponse.reauthenticationType) &&
        Objects.equals(this.referenceKey, reauthenticationCodeResponse.referenceKey);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares, so equal responses always hash alike.
    return Objects.hash(message, reauthenticationType, referenceKey);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthenticationCodeResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    reauthenticationType: ").append(toIndentedString(reauthenticationType)).append("\n");
    sb.append("    referenceKey: ").append(toIndentedString(referenceKey)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text null for an unset field, so toString prints every label even before any
    // value is set.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
