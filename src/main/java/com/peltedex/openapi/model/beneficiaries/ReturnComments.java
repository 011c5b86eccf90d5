/*
 * ReturnComments wraps a single optional comments string under the JSON key comments, which can be
 * set fluently or through a setter, and bases equals, hashCode and toString on that one field.
 */
package com.peltedex.openapi.model.beneficiaries;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReturnComments
 */
@Validated
public class ReturnComments {
  @JsonProperty("comments")
  private String comments = null;

  public ReturnComments comments(String comments) {
    this.comments = comments;
    return this;
  }

  /**
   * Get comments
   *
   * @return comments
   **/
  @ApiModelProperty(value = "")
  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReturnComments returnComments = (ReturnComments) o;
    // Once the runtime class matches, two instances are equal when both hold the same comments
    // text or both hold null.
    return Objects.equals(this.comments, returnComments.comments);
  }

  @Override
  public int hashCode() {
    // Objects.hash over a single field gives 31 plus the string's hash code, or exactly 31 when
    // comments is null.
    return Objects.hash(comments);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReturnComments {\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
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
