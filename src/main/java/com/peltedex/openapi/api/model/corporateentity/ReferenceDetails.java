/*
 * Wraps a single referenceKey string for JSON binding, with a chained setter, a plain setter, and
 * value equality and printing based on that one field.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReferenceDetails
 */
@Validated
public class ReferenceDetails {
  @JsonProperty("referenceKey")
  private String referenceKey = null;

  /**
   * Returns this, so a key can be set inside a larger expression.
   */
  public ReferenceDetails referenceKey(String referenceKey) {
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReferenceDetails referenceDetails = (ReferenceDetails) o;
    // Two instances are equal exactly when their keys are equal, and two null keys count as equal.
    return Objects.equals(this.referenceKey, referenceDetails.referenceKey);
  }

  @Override
  public int hashCode() {
    // Objects.hash over one value gives 31 plus the key's hash, so a null key hashes to 31.
    return Objects.hash(referenceKey);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReferenceDetails {\n");
    // A key with no newlines passes through toIndentedString unchanged, so the output has just
    // three lines.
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
