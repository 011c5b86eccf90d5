package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TaskResponse
 */
@Validated
public class TaskResponse {
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("taskId")
  private String taskId = null;

  @JsonProperty("toDoListId")
  private String toDoListId = null;

  public TaskResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * Get message
   *
   * @return message
   **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public TaskResponse taskId(String taskId) {
    this.taskId = taskId;
    return this;
  }

  /**
   * Get taskId
   *
   * @return taskId
   **/
  @ApiModelProperty(value = "")
  public String getTaskId() {
    return taskId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public TaskResponse toDoListId(String toDoListId) {
    this.toDoListId = toDoListId;
    return this;
  }

  /**
   * Get toDoListId
   *
   * @return toDoListId
   **/
  @ApiModelProperty(value = "")
  public String getToDoListId() {
    return toDoListId;
  }

  public void setToDoListId(String toDoListId) {
    this.toDoListId = toDoListId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check rules out null, subclasses and other types, so the cast below cannot
    // fail.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaskResponse taskResponse = (TaskResponse) o;
    return Objects.equals(this.message, taskResponse.message) &&
        Objects.equals(this.taskId, taskResponse.taskId) &&
        Objects.equals(this.toDoListId, taskResponse.toDoListId);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields in the same order as equals, so equal responses share a hash
    // code.
    return Objects.hash(message, taskId, toDoListId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaskResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    taskId: ").append(toIndentedString(taskId)).append("\n");
    sb.append("    toDoListId: ").append(toIndentedString(toDoListId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as null; otherwise each newline in the value is followed by four spaces so
    // continuation lines stay under the field label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
