/*
 * Extends ResultData and adds an items list of OngoingTaskDetails under the JSON key "items". The
 * fluent method, setter and getter pass the list reference through unchanged. equals, hashCode and
 * toString use only this items list, so fields inherited from ResultData play no part in them.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * OngoingTaskResponse
 */
@Validated
public class OngoingTaskResponse extends ResultData {
  /**
   * Nullable; a null list and an empty list are distinct states in equals.
   */
  @JsonProperty("items")
  private List<OngoingTaskDetails> items = null;

  public OngoingTaskResponse items(List<OngoingTaskDetails> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<OngoingTaskDetails> getItems() {
    return items;
  }

  public void setItems(List<OngoingTaskDetails> items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass comparison means an instance of any other ResultData subclass never equals this
    // one.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OngoingTaskResponse ongoingTaskResponse = (OngoingTaskResponse) o;
    // Compares only the items declared in this class, element by element and in order.
    return Objects.equals(this.items, ongoingTaskResponse.items);
  }

  @Override
  public int hashCode() {
    // Hashes only items, matching what equals compares.
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OngoingTaskResponse {\n");
    // Prints only items, without any inherited fields.
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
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
