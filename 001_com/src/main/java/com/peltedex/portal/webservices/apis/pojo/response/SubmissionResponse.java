package com.peltedex.portal.webservices.apis.pojo.response;

import java.util.List;
import java.util.Objects;

/**
 * SubmissionResponse
 */
public class SubmissionResponse {
  private List<SubmissionResponseItems> items;

  public List<SubmissionResponseItems> getItems() {
    return items;
  }

  public void setItems(List<SubmissionResponseItems> items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubmissionResponse submissionResponse = (SubmissionResponse) o;
    return Objects.equals(this.items, submissionResponse.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmissionResponse {\n");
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
