/*
 * Wraps a single ReAuthentication object under the JSON key reauth, so it travels as one nested
 * JSON property. equals, hashCode and toString all delegate to that nested object.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthSubmission
 */
@Validated
public class ReauthSubmission {
  @JsonProperty("reauth")
  private ReAuthentication reauth = null;

  /**
   * Returns this so a submission can be built and passed on in one expression.
   */
  public ReauthSubmission reauth(ReAuthentication reauth) {
    this.reauth = reauth;
    return this;
  }

  /**
   * Get reauth
   *
   * @return reauth
   **/
  @ApiModelProperty(value = "")
  public ReAuthentication getReauth() {
    return reauth;
  }

  public void setReauth(ReAuthentication reauth) {
    this.reauth = reauth;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReauthSubmission reauthSubmission = (ReauthSubmission) o;
    // Equality rests entirely on the equals method of ReAuthentication, and a null reauth equals
    // only another null reauth.
    return Objects.equals(this.reauth, reauthSubmission.reauth);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reauth);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthSubmission {\n");
    // The nested object's multi-line output is re-indented by toIndentedString so it sits one
    // level under the reauth label.
    sb.append("    reauth: ").append(toIndentedString(reauth)).append("\n");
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
