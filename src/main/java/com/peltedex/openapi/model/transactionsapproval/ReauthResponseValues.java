/*
 * Carries one ReauthValue under the JSON key "reauth" and nothing else. The value is set through
 * the chaining method or the setter. Equality, hashing and toString all rest on that nested value,
 * and its own equals decides whether two instances match.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthResponseValues
 */
@Validated
public class ReauthResponseValues {
  /**
   * Null by default, so a body without "reauth" leaves it unset.
   */
  @JsonProperty("reauth")
  private ReauthValue reauth = null;

  /**
   * Returns this so the value can be set inline while building the object.
   */
  public ReauthResponseValues reauth(ReauthValue reauth) {
    this.reauth = reauth;
    return this;
  }

  /**
   * Get reauth
   *
   * @return reauth
   **/
  @ApiModelProperty(value = "")
  public ReauthValue getReauth() {
    return reauth;
  }

  public void setReauth(ReauthValue reauth) {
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
    ReauthResponseValues reauthResponseValues = (ReauthResponseValues) o;
    return Objects.equals(this.reauth, reauthResponseValues.reauth);
  }

  @Override
  public int hashCode() {
    // A null value hashes to 31, and a value with hash h gives 31 + h.
    return Objects.hash(reauth);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthResponseValues {\n");
    // The nested ReauthValue prints several lines; the helper indents them by four spaces under
    // this label.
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
