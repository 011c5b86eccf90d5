/*
 * A plain Jackson-mapped bean for four receiver fields, with getters and setters but no fluent
 * methods and no equals, hashCode or toString, so two instances are equal only when they are the
 * same object.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;
import org.springframework.validation.annotation.Validated;

/**
 * ReceiverDetails
 */
@Validated
public class ReceiverDetails {
  @JsonProperty("loginId")
  private String loginId = null;
  /**
   * A boxed Integer, so it stays null when the JSON omits it; unboxing that null into an int
   * throws NullPointerException.
   */
  @JsonProperty("userId")
  private Integer userId = null;
  @JsonProperty("email")
  private String email = null;
  /**
   * Kept as a String rather than a boolean, so the JSON text is stored verbatim without
   * conversion.
   */
  @JsonProperty("emailNotificationRequired")
  private String emailNotificationRequired = null;

  public String getLoginId() {
    return loginId;
  }

  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }

  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getEmailNotificationRequired() {
    return emailNotificationRequired;
  }

  public void setEmailNotificationRequired(String emailNotificationRequired) {
    this.emailNotificationRequired = emailNotificationRequired;
  }
}
