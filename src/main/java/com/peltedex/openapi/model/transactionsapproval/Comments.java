/*
 * Carries one free-text field, sent under the JSON key "rejectComments". The chaining method and
 * the setter both just store the string. Equality, hashing and the printed form all rest on that
 * one value.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Comments
 */
@Validated
public class Comments {
  /**
   * Null by default; an empty string set here is not equal to null in equals, so "" and an absent
   * key give different instances.
   */
  @JsonProperty("rejectComments")
  private String rejectComments = null;

  /**
   * Returns this so the value can be set inline, e.g. new Comments().rejectComments(text).
   */
  public Comments rejectComments(String rejectComments) {
    this.rejectComments = rejectComments;
    return this;
  }

  /**
   * Get rejectComments
   *
   * @return rejectComments
   **/
  @ApiModelProperty(value = "")
  public String getRejectComments() {
    return rejectComments;
  }

  public void setRejectComments(String rejectComments) {
    this.rejectComments = rejectComments;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Comments comments = (Comments) o;
    return Objects.equals(this.rejectComments, comments.rejectComments);
  }

  @Override
  public int hashCode() {
    // A null comment hashes to 31, since Objects.hash wraps its single argument.
    return Objects.hash(rejectComments);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Comments {\n");
    sb.append("    rejectComments: ").append(toIndentedString(rejectComments)).append("\n");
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
    // Indents every line after the first of multi-line comment text by four spaces, so it stays
    // inside the printed block.
    return o.toString().replace("\n", "\n    ");
  }
}
