/*
 * Holds one free-text comment string as a JSON-mapped value object. Jackson reads and writes it
 * under the key returnComments, the fluent method allows one-expression building, and equals,
 * hashCode and toString all derive from that single field.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * The comments given when a beneficiary is returned or rejected.
 */
@Validated
public class BeneficiaryReturnComments {
  @JsonProperty("returnComments")
  private String returnComments = null;

  /**
   * Sets the field and returns this instance, so a caller can write new
   * BeneficiaryReturnComments().returnComments("text") in one expression.
   */
  public BeneficiaryReturnComments returnComments(String returnComments) {
    this.returnComments = returnComments;
    return this;
  }

  /**
   * Get returnComments
   *
   * @return returnComments
   **/
  @ApiModelProperty(value = "")
  public String getReturnComments() {
    return returnComments;
  }

  public void setReturnComments(String returnComments) {
    this.returnComments = returnComments;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiaryReturnComments beneficiaryReturnComments = (BeneficiaryReturnComments) o;
    // Objects.equals treats two null comments as equal, so two freshly built instances compare
    // equal.
    return Objects.equals(this.returnComments, beneficiaryReturnComments.returnComments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(returnComments);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BeneficiaryReturnComments {\n");
    sb.append("    returnComments: ").append(toIndentedString(returnComments)).append("\n");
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
    // Indenting each embedded newline keeps a multi-line comment inside the printed block, so
    // "a\nb" prints as "a" and then "    b".
    return o.toString().replace("\n", "\n    ");
  }
}
