/*
 * Holds the result of a password-reset call as four JSON strings: nextMode, message, email and
 * userId. Jackson fills instances through the @JsonProperty names, or the chaining methods do,
 * each setting one field and returning the same object so that several can be set in one
 * expression. No field is derived from another; each starts null and stays null until set. equals,
 * hashCode and toString all cover the same four fields in the same order.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ResetPasswordResponse
 */
@Validated
public class ResetPasswordResponse {
  @JsonProperty("nextMode")
  private String nextMode = null;

  @JsonProperty("message")
  private String message = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("userId")
  private String userId = null;

  /**
   * Chaining setter: new ResetPasswordResponse().nextMode(m).message(t) sets two fields and yields
   * the one instance.
   */
  public ResetPasswordResponse nextMode(String nextMode) {
    this.nextMode = nextMode;
    return this;
  }

  /**
   * Get nextMode
   *
   * @return nextMode
   **/
  @ApiModelProperty(value = "")
  public String getNextMode() {
    return nextMode;
  }

  public void setNextMode(String nextMode) {
    this.nextMode = nextMode;
  }

  public ResetPasswordResponse message(String message) {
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

  public ResetPasswordResponse email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   *
   * @return email
   **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public ResetPasswordResponse userId(String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * Get userId
   *
   * @return userId
   **/
  @ApiModelProperty(value = "")
  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass test rejects subclasses as well as other types, so equals returns false rather
    // than throwing a ClassCastException on the cast below.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResetPasswordResponse resetPasswordResponse = (ResetPasswordResponse) o;
    return Objects.equals(this.nextMode, resetPasswordResponse.nextMode) &&
        Objects.equals(this.message, resetPasswordResponse.message) &&
        Objects.equals(this.email, resetPasswordResponse.email) &&
        Objects.equals(this.userId, resetPasswordResponse.userId);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal objects always give the same
    // hash.
    return Objects.hash(nextMode, message, email, userId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResetPasswordResponse {\n");
    sb.append("    nextMode: ").append(toIndentedString(nextMode)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // An unset field prints as the word null instead of causing a NullPointerException in
      // toString.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
