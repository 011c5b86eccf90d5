/*
 * Holds a reauthentication type and a reference key as a mutable value that Jackson reads and
 * writes under the JSON keys "reauthenticationType" and "referenceKey". Each field can be written
 * with a plain setter or with a same-named method that returns this, so calls can be chained.
 * equals, hashCode and toString read both fields, so they stay consistent with each other.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthenticationTypesOpenApi
 */
@Validated
public class ReauthenticationTypesOpenApi {
  /**
   * The JSON key is fixed by this annotation, so renaming the Java field does not change the wire
   * format. The field starts null and keeps that value when the key is absent from the input.
   */
  @JsonProperty("reauthenticationType")
  private String reauthenticationType = null;

  @JsonProperty("referenceKey")
  private String referenceKey = null;

  /**
   * Returning this lets the two values be set in one expression, e.g. new
   * ReauthenticationTypesOpenApi().reauthenticationType(t).referenceKey(k).
   */
  public ReauthenticationTypesOpenApi reauthenticationType(String reauthenticationType) {
    this.reauthenticationType = reauthenticationType;
    return this;
  }

  /**
   * Get reauthenticationType
   *
   * @return reauthenticationType
   **/
  @ApiModelProperty(value = "")
  public String getReauthenticationType() {
    return reauthenticationType;
  }

  public void setReauthenticationType(String reauthenticationType) {
    this.reauthenticationType = reauthenticationType;
  }

  public ReauthenticationTypesOpenApi referenceKey(String referenceKey) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass rather than instanceof keeps equality symmetric: an instance of a
    // subclass is never equal to an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReauthenticationTypesOpenApi reauthenticationTypesOpenApi = (ReauthenticationTypesOpenApi) o;
    return Objects.equals(this.reauthenticationType, reauthenticationTypesOpenApi.reauthenticationType) &&
        Objects.equals(this.referenceKey, reauthenticationTypesOpenApi.referenceKey);
  }

  @Override
  public int hashCode() {
    // With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961, the same for every empty
    // instance.
    return Objects.hash(reauthenticationType, referenceKey);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthenticationTypesOpenApi {\n");
    sb.append("    reauthenticationType: ").append(toIndentedString(reauthenticationType)).append("\n");
    sb.append("    referenceKey: ").append(toIndentedString(referenceKey)).append("\n");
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
