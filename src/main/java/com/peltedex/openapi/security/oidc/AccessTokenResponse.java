/*
 * Holds the two tokens read from an authorization server's token reply. Jackson maps the
 * snake_case JSON names access_token and refresh_token onto camel-case members. Each token has a
 * fluent method that returns this, a getter and a setter. Neither is required, so either may stay
 * null, e.g. when the reply carries no refresh token. equals, hashCode and toString cover both
 * tokens.
 */
package com.peltedex.openapi.security.oidc;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Token response of the OAuth2 authorization server (RFC 6749 section 5.1), as read by the portal.
 */
@Validated
public class AccessTokenResponse {
  /**
   * The JSON annotation, not the Java name, sets the key on the wire; renaming the field keeps the
   * mapping as long as the annotation stays.
   */
  @JsonProperty("access_token")
  private String accessToken = null;

  @JsonProperty("refresh_token")
  private String refreshToken = null;

  public AccessTokenResponse accessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /**
   * Get accessToken
   *
   * @return accessToken
   **/
  @ApiModelProperty(value = "")
  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public AccessTokenResponse refreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
    return this;
  }

  /**
   * Get refreshToken
   *
   * @return refreshToken
   **/
  @ApiModelProperty(value = "")
  public String getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison, so a subclass instance never equals this type even with the same
    // tokens.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccessTokenResponse accessTokenResponse = (AccessTokenResponse) o;
    // Objects.equals counts two null tokens as equal, so two empty responses match.
    return Objects.equals(this.accessToken, accessTokenResponse.accessToken) &&
        Objects.equals(this.refreshToken, accessTokenResponse.refreshToken);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accessToken, refreshToken);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccessTokenResponse {\n");
    sb.append("    accessToken: ").append(toIndentedString(accessToken)).append("\n");
    sb.append("    refreshToken: ").append(toIndentedString(refreshToken)).append("\n");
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
    // Example: "x\ny" prints as "x\n    y" under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
