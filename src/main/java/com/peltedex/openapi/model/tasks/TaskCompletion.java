/*
 * Holds a single nullable Boolean flag carried as the JSON property isComplete. It has a chaining
 * setter, a plain setter and a getter, and equals, hashCode and toString all work from that one
 * field.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TaskCompletion
 */
@Validated
public class TaskCompletion {
  /**
   * Left null until set, so a payload without isComplete reads back as null rather than false; the
   * JSON name comes from this annotation, not from the getter's name.
   */
  @JsonProperty("isComplete")
  private Boolean isComplete = null;

  public TaskCompletion isComplete(Boolean isComplete) {
    this.isComplete = isComplete;
    return this;
  }

  /**
   * Get isComplete
   *
   * @return isComplete
   **/
  @ApiModelProperty(value = "")
  public Boolean isIsComplete() {
    return isComplete;
  }

  public void setIsComplete(Boolean isComplete) {
    this.isComplete = isComplete;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // TaskCompletion.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaskCompletion taskCompletion = (TaskCompletion) o;
    return Objects.equals(this.isComplete, taskCompletion.isComplete);
  }

  @Override
  public int hashCode() {
    return Objects.hash(isComplete);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaskCompletion {\n");
    sb.append("    isComplete: ").append(toIndentedString(isComplete)).append("\n");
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
