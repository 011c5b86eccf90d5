/*
 * Wraps one JSON array under the key items, whose elements are the Documents model from this
 * package. The field starts null, so a missing key leaves getItems returning null rather than an
 * empty list.
 */
package com.peltedex.openapi.model.files;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * DocumentList
 */
@Validated
public class DocumentList {
  @JsonProperty("items")
  private List<Documents> items = null;

  /**
   * Stores the given list reference and returns this for chaining.
   */
  public DocumentList items(List<Documents> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<Documents> getItems() {
    return items;
  }

  public void setItems(List<Documents> items) {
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
    DocumentList documentList = (DocumentList) o;
    // Equality comes from List.equals, which needs the same size and pairwise-equal elements in
    // order; two null lists count as equal.
    return Objects.equals(this.items, documentList.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DocumentList {\n");
    // A null list prints as the word null.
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
