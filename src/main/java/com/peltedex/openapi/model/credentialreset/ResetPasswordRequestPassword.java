/*
 * Holds the newPassword and confirmPassword strings sent as the password object of
 * ResetPasswordRequest, read and written as JSON under those names. The class only stores the two
 * values. It does not compare them with each other, and equals matches them only against another
 * instance's fields.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * The new password and its confirmation.
 */
@Validated
public class ResetPasswordRequestPassword {
  @JsonProperty("newPassword")
  private String newPassword = null;

  @JsonProperty("confirmPassword")
  private String confirmPassword = null;

  /**
   * Sets newPassword and returns this, so the call can chain into confirmPassword.
   */
  public ResetPasswordRequestPassword newPassword(String newPassword) {
    this.newPassword = newPassword;
    return this;
  }

  /**
   * Get newPassword
   *
   * @return newPassword
   **/
  @ApiModelProperty(value = "")
  public String getNewPassword() {
    return newPassword;
  }

  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }

  public ResetPasswordRequestPassword confirmPassword(String confirmPassword) {
    this.confirmPassword = confirmPassword;
    return this;
  }

  /**
   * Get confirmPassword
   *
   * @return confirmPassword
   **/
  @ApiModelProperty(value = "")
  public String getConfirmPassword() {
    return confirmPassword;
  }

  public void setConfirmPassword(String confirmPassword) {
    this.confirmPassword = confirmPassword;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResetPasswordRequestPassword resetPasswordRequestPassword = (ResetPasswordRequestPassword) o;
    // Matches newPassword with the other instance's newPassword and confirmPassword with its
    // confirmPassword, each null-aware; the two fields of one object are never compared with each
    // other here.
    return Objects.equals(this.newPassword, resetPasswordRequestPassword.newPassword) &&
        Objects.equals(this.confirmPassword, resetPasswordRequestPassword.confirmPassword);
  }

  @Override
  public int hashCode() {
    return Objects.hash(newPassword, confirmPassword);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResetPasswordRequestPassword {\n");
    // Each value goes through toIndentedString, which gives null for an unset field and otherwise
    // the text with its newlines indented.
    sb.append("    newPassword: ").append(toIndentedString(newPassword)).append("\n");
    sb.append("    confirmPassword: ").append(toIndentedString(confirmPassword)).append("\n");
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
