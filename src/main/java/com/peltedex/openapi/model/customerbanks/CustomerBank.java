/*
 * Wraps a list of IssuingBank entries under the JSON property items, in a mutable holder that
 * Jackson reads and writes. The list can be replaced through items or setItems, or grown one entry
 * at a time through addItemsItem, which creates the list on first use. equals, hashCode and
 * toString all depend only on that list.
 */
package com.peltedex.openapi.model.customerbanks;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * CustomerBank
 */
@Validated
public class CustomerBank {
  @JsonProperty("items")
  private List<IssuingBank> items = null;

  public CustomerBank items(List<IssuingBank> items) {
    this.items = items;
    return this;
  }

  public CustomerBank addItemsItem(IssuingBank itemsItem) {
    // A null list is replaced by a new ArrayList here. An existing list, including one the caller
    // passed in, is appended to directly, so the caller sees the new entry too.
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    this.items.add(itemsItem);
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<IssuingBank> getItems() {
    return items;
  }

  public void setItems(List<IssuingBank> items) {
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
    CustomerBank customerBank = (CustomerBank) o;
    return Objects.equals(this.items, customerBank.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CustomerBank {\n");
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
