/*
 * Ties a user level string to a user limit held as an Amount, so the limit carries both its figure
 * and its currency. The JSON keys userLevel and userLimit map to the two fields.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Authorization
 */
@Validated
public class Authorization {
  @JsonProperty("userLevel")
  private String userLevel = null;

  @JsonProperty("userLimit")
  private Amount userLimit = null;

  public Authorization userLevel(String userLevel) {
    this.userLevel = userLevel;
    return this;
  }

  /**
   * Get userLevel
   *
   * @return userLevel
   **/
  @ApiModelProperty(value = "")
  public String getUserLevel() {
    return userLevel;
  }

  public void setUserLevel(String userLevel) {
    this.userLevel = userLevel;
  }

  /**
   * Stores the given Amount by reference; changing that Amount later also changes this object's
   * equality and hash.
   */
  public Authorization userLimit(Amount userLimit) {
    this.userLimit = userLimit;
    return this;
  }

  /**
   * Get userLimit
   *
   * @return userLimit
   **/
  @ApiModelProperty(value = "")
  public Amount getUserLimit() {
    return userLimit;
  }

  public void setUserLimit(Amount userLimit) {
    this.userLimit = userLimit;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Authorization authorization = (Authorization) o;
    // The limit is compared through Amount.equals, so two separate Amount objects with the same
    // amount and currency strings count as equal.
    return Objects.equals(this.userLevel, authorization.userLevel) &&
        Objects.equals(this.userLimit, authorization.userLimit);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userLevel, userLimit);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Authorization {\n");
    sb.append("    userLevel: ").append(toIndentedString(userLevel)).append("\n");
    // The nested Amount prints on several lines; toIndentedString pushes its inner lines four
    // spaces further in so they sit under the userLimit label.
    sb.append("    userLimit: ").append(toIndentedString(userLimit)).append("\n");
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
