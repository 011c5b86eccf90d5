/*
 * Wraps a list of untyped items together with a Meta object under the JSON keys items and _meta.
 * Because items is a List<Object>, Jackson fills it with generic structures such as maps, lists,
 * strings and numbers rather than instances of a specific class.
 */
package com.peltedex.internal.api.userspecificaccount.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountListInternal
 */
@Validated
public class AccountListInternal {
  @JsonProperty("items")
  private List<Object> items = null;

  @JsonProperty("_meta")
  private Meta meta = null;

  /**
   * Stores the given list itself rather than a copy, so later changes the caller makes to it show
   * through getItems.
   */
  public AccountListInternal items(List<Object> items) {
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

  public AccountListInternal meta(Meta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
   **/
  @ApiModelProperty(value = "")
  public Meta getMeta() {
    return meta;
  }

  public void setMeta(Meta meta) {
    this.meta = meta;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountListInternal accountListInternal = (AccountListInternal) o;
    // List equality goes element by element in order, so the same items in a different order make
    // two instances unequal.
    return Objects.equals(this.items, accountListInternal.items) &&
        Objects.equals(this.meta, accountListInternal.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountListInternal {\n");
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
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
    // A list's toString is a single line, so the indent only matters when an element's own text
    // contains newlines.
    return o.toString().replace("\n", "\n    ");
  }
}
