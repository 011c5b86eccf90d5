/*
 * Wraps a list of untyped account items with the shared "_meta" block for JSON responses. Items
 * and meta are set by chaining or by bean setters and are read back by reference. equals, hashCode
 * and toString each read both fields.
 */
package com.peltedex.openapi.model.account;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountList
 */
@Validated
public class AccountList {
  /**
   * Stored as given, not copied, so a list passed to items(...) and later changed by the caller
   * changes this object too.
   */
  @JsonProperty("items")
  private List<Object> items = null;

  @JsonProperty("_meta")
  private Meta meta = null;

  public AccountList items(List<Object> items) {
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

  public AccountList meta(Meta meta) {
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
    AccountList accountList = (AccountList) o;
    // List equality runs element by element in order, so two lists holding the same items in a
    // different order are unequal.
    return Objects.equals(this.items, accountList.items) &&
        Objects.equals(this.meta, accountList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountList {\n");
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
    // Nested multi-line output, such as a list of maps, gets each later line indented four spaces
    // so it sits under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
