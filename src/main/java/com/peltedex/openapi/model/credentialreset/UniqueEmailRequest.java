/*
 * Carries four JSON strings, email, language, userId and corporateId, each under its @JsonProperty
 * name. All start null and are filled by Jackson, the setters or the chaining methods; the
 * chaining methods return the same instance so calls can be strung together. Values are stored as
 * given, with no checks on their format or on which fields are present. equals, hashCode and
 * toString each cover the four fields in the same order, so a field added later must go into all
 * three.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UniqueEmailRequest
 */
@Validated
public class UniqueEmailRequest {
  @JsonProperty("email")
  private String email = null;

  @JsonProperty("language")
  private String language = null;

  @JsonProperty("userId")
  private String userId = null;

  @JsonProperty("corporateId")
  private String corporateId = null;

  /**
   * Sets email and returns this; for example, new
   * UniqueEmailRequest().email(e).userId(u).corporateId(c) leaves language null.
   */
  public UniqueEmailRequest email(String email) {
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

  public UniqueEmailRequest language(String language) {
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

  public UniqueEmailRequest userId(String userId) {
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

  public UniqueEmailRequest corporateId(String corporateId) {
    this.corporateId = corporateId;
    return this;
  }

  /**
   * Get corporateId
   *
   * @return corporateId
   **/
  @ApiModelProperty(value = "")
  public String getCorporateId() {
    return corporateId;
  }

  public void setCorporateId(String corporateId) {
    this.corporateId = corporateId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UniqueEmailRequest uniqueEmailRequest = (UniqueEmailRequest) o;
    // All four must match null-aware, so a request without language does not equal one with
    // language set, even if the rest agree.
    return Objects.equals(this.email, uniqueEmailRequest.email) &&
        Objects.equals(this.language, uniqueEmailRequest.language) &&
        Objects.equals(this.userId, uniqueEmailRequest.userId) &&
        Objects.equals(this.corporateId, uniqueEmailRequest.corporateId);
  }

  @Override
  public int hashCode() {
    // Built from the same four fields as equals, so equal requests hash alike in a HashMap or
    // HashSet.
    return Objects.hash(email, language, userId, corporateId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UniqueEmailRequest {\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    corporateId: ").append(toIndentedString(corporateId)).append("\n");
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
    // Indents each line after the first by four spaces; a single-line string comes back unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
