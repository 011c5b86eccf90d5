/*
 * Carries the body of a password-reset call as a JSON object: two nested objects, details and
 * password, plus five plain strings. Jackson fills the fields through their @JsonProperty names,
 * or callers build an instance with the chaining methods, which set one field and return the same
 * instance. Nothing here checks or relates the values; mode and otpSubmission are stored as given,
 * and every field starts null. equals, hashCode and toString each walk all seven fields in the
 * same order, so a new field must be added to all three.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ResetPasswordRequest
 */
@Validated
public class ResetPasswordRequest {
  /**
   * ResetPasswordRequestDetails compares by corporateId and email, so two requests whose separate
   * details objects hold the same pair count as equal in this field.
   */
  @JsonProperty("details")
  private ResetPasswordRequestDetails details = null;

  @JsonProperty("captcha")
  private String captcha = null;

  @JsonProperty("userId")
  private String userId = null;

  @JsonProperty("mode")
  private String mode = null;

  @JsonProperty("language")
  private String language = null;

  @JsonProperty("otpSubmission")
  private String otpSubmission = null;

  /**
   * ResetPasswordRequestPassword compares both of its strings, so this field counts in equals by
   * content, not by identity.
   */
  @JsonProperty("password")
  private ResetPasswordRequestPassword password = null;

  /**
   * Sets details and returns this request, so calls chain, e.g. new
   * ResetPasswordRequest().details(d).userId(u); the reference is stored as passed, so later
   * changes to d show through.
   */
  public ResetPasswordRequest details(ResetPasswordRequestDetails details) {
    this.details = details;
    return this;
  }

  /**
   * Get details
   *
   * @return details
   **/
  @ApiModelProperty(value = "")
  public ResetPasswordRequestDetails getDetails() {
    return details;
  }

  public void setDetails(ResetPasswordRequestDetails details) {
    this.details = details;
  }

  public ResetPasswordRequest captcha(String captcha) {
    this.captcha = captcha;
    return this;
  }

  /**
   * Get captcha
   *
   * @return captcha
   **/
  @ApiModelProperty(value = "")
  public String getCaptcha() {
    return captcha;
  }

  public void setCaptcha(String captcha) {
    this.captcha = captcha;
  }

  public ResetPasswordRequest userId(String userId) {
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

  public ResetPasswordRequest mode(String mode) {
    this.mode = mode;
    return this;
  }

  /**
   * Get mode
   *
   * @return mode
   **/
  @ApiModelProperty(value = "")
  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public ResetPasswordRequest language(String language) {
    this.language = language;
    return this;
  }

  /**
   * Get language
   *
   * @return language
   **/
  @ApiModelProperty(value = "")
  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public ResetPasswordRequest otpSubmission(String otpSubmission) {
    this.otpSubmission = otpSubmission;
    return this;
  }

  /**
   * Get otpSubmission
   *
   * @return otpSubmission
   **/
  @ApiModelProperty(value = "")
  public String getOtpSubmission() {
    return otpSubmission;
  }

  public void setOtpSubmission(String otpSubmission) {
    this.otpSubmission = otpSubmission;
  }

  public ResetPasswordRequest password(ResetPasswordRequestPassword password) {
    this.password = password;
    return this;
  }

  /**
   * Get password
   *
   * @return password
   **/
  @ApiModelProperty(value = "")
  public ResetPasswordRequestPassword getPassword() {
    return password;
  }

  public void setPassword(ResetPasswordRequestPassword password) {
    this.password = password;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResetPasswordRequest resetPasswordRequest = (ResetPasswordRequest) o;
    // Stops at the first differing field; Objects.equals treats two nulls as equal, so two fresh
    // requests with nothing set are equal.
    return Objects.equals(this.details, resetPasswordRequest.details) &&
        Objects.equals(this.captcha, resetPasswordRequest.captcha) &&
        Objects.equals(this.userId, resetPasswordRequest.userId) &&
        Objects.equals(this.mode, resetPasswordRequest.mode) &&
        Objects.equals(this.language, resetPasswordRequest.language) &&
        Objects.equals(this.otpSubmission, resetPasswordRequest.otpSubmission) &&
        Objects.equals(this.password, resetPasswordRequest.password);
  }

  @Override
  public int hashCode() {
    // Objects.hash calls hashCode on the nested details and password, so changing either one after
    // using this request as a HashMap key or HashSet element changes its hash.
    return Objects.hash(details, captcha, userId, mode, language, otpSubmission, password);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResetPasswordRequest {\n");
    // Nested objects print their own multi-line toString; toIndentedString pushes their inner
    // lines four spaces right so they sit under this label.
    sb.append("    details: ").append(toIndentedString(details)).append("\n");
    sb.append("    captcha: ").append(toIndentedString(captcha)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    mode: ").append(toIndentedString(mode)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
    sb.append("    otpSubmission: ").append(toIndentedString(otpSubmission)).append("\n");
    sb.append("    password: ").append(toIndentedString(password)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
