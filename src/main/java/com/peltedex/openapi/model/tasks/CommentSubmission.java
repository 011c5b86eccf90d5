/*
 * Holds a comment's description and an inpDttm text as a Jackson-mapped bean, each field reachable
 * through a fluent method returning this, a setter and a getter. inpDttm is kept as a plain
 * String, so this class does no date parsing or format checking. equals, hashCode and toString
 * cover both fields.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * CommentSubmission
 */
@Validated
public class CommentSubmission {
  /**
   * Free text with no length or content check; null when the JSON omits it.
   */
  @JsonProperty("description")
  private String description = null;

  /**
   * Stored verbatim as text; two values naming the same moment in different formats count as
   * different in equals.
   */
  @JsonProperty("inpDttm")
  private String inpDttm = null;

  public CommentSubmission description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   *
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Returns this, so a submission can be built in one chain, e.g. new
   * CommentSubmission().description("d").inpDttm("t").
   */
  public CommentSubmission inpDttm(String inpDttm) {
    this.inpDttm = inpDttm;
    return this;
  }

  /**
   * Get inpDttm
   *
   * @return inpDttm
   **/
  @ApiModelProperty(value = "")
  public String getInpDttm() {
    return inpDttm;
  }

  public void setInpDttm(String inpDttm) {
    this.inpDttm = inpDttm;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CommentSubmission commentSubmission = (CommentSubmission) o;
    // Both fields must match, with null matching only null.
    return Objects.equals(this.description, commentSubmission.description) &&
        Objects.equals(this.inpDttm, commentSubmission.inpDttm);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields as equals, keeping equal submissions on equal hash codes.
    return Objects.hash(description, inpDttm);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CommentSubmission {\n");
    // A multi-line description is indented on its continuation lines so it stays inside the
    // printed block.
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    inpDttm: ").append(toIndentedString(inpDttm)).append("\n");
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
