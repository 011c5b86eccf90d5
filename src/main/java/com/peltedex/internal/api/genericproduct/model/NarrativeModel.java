/*
 * Wraps a list of Items under the JSON key items. Its equality, hash and printed form all come
 * from that list, so they depend on the Items methods element by element.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * NarrativeModel
 */
@Validated
public class NarrativeModel {
  @JsonProperty("items")
  private List<Items> items = null;

  /**
   * Keeps the list reference passed in rather than a copy, so elements the caller adds to that
   * list later appear here too.
   */
  public NarrativeModel items(List<Items> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<Items> getItems() {
    return items;
  }

  public void setItems(List<Items> items) {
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
    NarrativeModel narrativeModel = (NarrativeModel) o;
    // List equality is order-sensitive: [a, b] and [b, a] are not equal, and a null list equals
    // only a null list.
    return Objects.equals(this.items, narrativeModel.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NarrativeModel {\n");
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
