/*
 * Holds three JSON strings, corporateId, email and message, each keyed by its @JsonProperty name.
 * The fields start null and are set by Jackson, by setters or by chaining methods that return the
 * same instance. equals compares all three null-aware, hashCode hashes the same three, and
 * toString prints them in declared order.
 */
package com.peltedex.openapi.model.credentialreset;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * RetrieveUserResponse
 */
@Validated
public class RetrieveUserResponse {
  @JsonProperty("corporateId")
  private String corporateId = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("message")
  private String message = null;

  /**
   * Sets corporateId and returns this; chain as new
   * RetrieveUserResponse().corporateId(c).email(e).message(m).
   */
  public RetrieveUserResponse corporateId(String corporateId) {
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

  public RetrieveUserResponse email(String email) {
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

  public RetrieveUserResponse message(String message) {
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
    RetrieveUserResponse retrieveUserResponse = (RetrieveUserResponse) o;
    // All three must match, so two objects that differ only in message are not equal.
    return Objects.equals(this.corporateId, retrieveUserResponse.corporateId) &&
        Objects.equals(this.email, retrieveUserResponse.email) &&
        Objects.equals(this.message, retrieveUserResponse.message);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields as equals, keeping equal objects at equal hashes as HashMap and
    // HashSet need.
    return Objects.hash(corporateId, email, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RetrieveUserResponse {\n");
    sb.append("    corporateId: ").append(toIndentedString(corporateId)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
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
    // Replaces each newline in a value with a newline plus four spaces, so a two-line message
    // stays indented under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
