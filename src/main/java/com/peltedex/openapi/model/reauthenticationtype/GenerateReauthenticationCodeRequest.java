/*
 * Carries the three string inputs of a code-generation request: a mode, a reference key and a
 * preferred mode, each nullable and bound by Jackson to the JSON key in its annotation. No value
 * is checked here; the class only stores what is set. Fluent methods return this for chaining and
 * plain setters serve the binder, both writing the same fields. equals, hashCode and toString each
 * walk all three fields in declaration order.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * GenerateReauthenticationCodeRequest
 */
@Validated
public class GenerateReauthenticationCodeRequest {
  @JsonProperty("reauthenticationMode")
  private String reauthenticationMode = null;

  @JsonProperty("referenceKey")
  private String referenceKey = null;

  @JsonProperty("preferredMode")
  private String preferredMode = null;

  /**
   * Returns this after storing the value, so all three fields can be set in one chained expression
   * before the object is serialized.
   */
  public GenerateReauthenticationCodeRequest reauthenticationMode(String reauthenticationMode) {
    this.reauthenticationMode = reauthenticationMode;
    return this;
  }

  /**
   * Get reauthenticationMode
   *
   * @return reauthenticationMode
   **/
  @ApiModelProperty(value = "")
  public String getReauthenticationMode() {
    return reauthenticationMode;
  }

  public void setReauthenticationMode(String reauthenticationMode) {
    this.reauthenticationMode = reauthenticationMode;
  }

  public GenerateReauthenticationCodeRequest referenceKey(String referenceKey) {
    this.referenceKey = referenceKey;
    return this;
  }

  /**
   * Get referenceKey
   *
   * @return referenceKey
   **/
  @ApiModelProperty(value = "")
  public String getReferenceKey() {
    return referenceKey;
  }

  public void setReferenceKey(String referenceKey) {
    this.referenceKey = referenceKey;
  }

  public GenerateReauthenticationCodeRequest preferredMode(String preferredMode) {
    this.preferredMode = preferredMode;
    return this;
  }

  /**
   * Get preferredMode
   *
   * @return preferredMode
   **/
  @ApiModelProperty(value = "")
  public String getPreferredMode() {
    return preferredMode;
  }

  public void setPreferredMode(String preferredMode) {
    this.preferredMode = preferredMode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GenerateReauthenticationCodeRequest generateReauthenticationCodeRequest = (GenerateReauthenticationCodeRequest) o;
    // Each field goes through Objects.equals, so null matches only null and no comparison throws;
    // all three fields must match.
    return Objects.equals(this.reauthenticationMode, generateReauthenticationCodeRequest.reauthenticationMode) &&
        Objects.equals(this.referenceKey, generateReauthenticationCodeRequest.referenceKey) &&
        Objects.equals(this.preferredMode, generateReauthenticationCodeRequest.preferredMode);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal requests always share a hash code;
    // Objects.hash counts a null field as 0 rather than throwing.
    return Objects.hash(reauthenticationMode, referenceKey, preferredMode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GenerateReauthenticationCodeRequest {\n");
    sb.append("    reauthenticationMode: ").append(toIndentedString(reauthenticationMode)).append("\n");
    sb.append("    referenceKey: ").append(toIndentedString(referenceKey)).append("\n");
    sb.append("    preferredMode: ").append(toIndentedString(preferredMode)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset field prints as the text null, so toString works on a freshly built instance.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
