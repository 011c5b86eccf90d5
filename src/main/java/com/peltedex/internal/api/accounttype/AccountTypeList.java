/*
 * Wraps a single JSON "items" list of untyped entries, which Jackson reads and writes under that
 * name.
 */
package com.peltedex.internal.api.accounttype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountTypeList
 */
@Validated
public class AccountTypeList {
  /**
   * Declared as List<Object>, so Jackson fills entries with whatever shape the JSON holds, such as
   * maps, strings or numbers, and no element type is checked. The list starts as null rather than
   * empty, so callers of getItems must handle null.
   */
  @JsonProperty("items")
  private List<Object> items = null;

  public AccountTypeList items(List<Object> items) {
    // Keeps the caller's list reference, so later changes to that list show through this object.
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<Object> getItems() {
    return items;
  }

  public void setItems(List<Object> items) {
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
    AccountTypeList accountTypeList = (AccountTypeList) o;
    // Delegates to List.equals, so two lists match only when they hold equal elements in the same
    // order.
    return Objects.equals(this.items, accountTypeList.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountTypeList {\n");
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
