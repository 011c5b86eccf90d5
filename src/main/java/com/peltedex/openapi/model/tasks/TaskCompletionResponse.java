/*
 * Pairs a message string with a taskId string as a response body. Each field has a chaining setter
 * that returns this, plus a plain getter and setter. equals, hashCode and toString all read both
 * fields in the same order.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * TaskCompletionResponse
 */
@Validated
public class TaskCompletionResponse {
  @JsonProperty("message")
  private String message = null;

  @JsonProperty("taskId")
  private String taskId = null;

  /**
   * Returns this so calls chain, e.g. new TaskCompletionResponse().message(m).taskId(id).
   */
  public TaskCompletionResponse message(String message) {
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

  public TaskCompletionResponse taskId(String taskId) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaskCompletionResponse taskCompletionResponse = (TaskCompletionResponse) o;
    // Objects.equals treats two null fields as equal, so two fresh instances compare equal and
    // hash alike.
    return Objects.equals(this.message, taskCompletionResponse.message) &&
        Objects.equals(this.taskId, taskCompletionResponse.taskId);
  }

  @Override
  public int hashCode() {
    // The hash follows the same two fields as equals, so equal objects always produce the same
    // hash code.
    return Objects.hash(message, taskId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaskCompletionResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    taskId: ").append(toIndentedString(taskId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null; otherwise each embedded newline gains four spaces so a
    // multi-line value lines up under its label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
