/*
 * Wraps a page of AccountDetails records in the items list, next to a Meta object that Jackson
 * maps under the JSON key "_meta". Fluent methods, setters and getters store and return the list
 * and Meta references directly, and equals, hashCode and toString cover both fields.
 */
package com.peltedex.openapi.model.staticaccounts;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AccountDetailsList
 */
@Validated
public class AccountDetailsList {
  @JsonProperty("items")
  private List<AccountDetails> items = null;

  /**
   * The JSON key has a leading underscore while the Java field is plain meta; this annotation is
   * the only link between them.
   */
  @JsonProperty("_meta")
  private Meta meta = null;

  /**
   * Stores the caller's list reference without copying it, so later additions to that list are
   * visible through this object.
   */
  public AccountDetailsList items(List<AccountDetails> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<AccountDetails> getItems() {
    return items;
  }

  public void setItems(List<AccountDetails> items) {
    this.items = items;
  }

  public AccountDetailsList meta(Meta meta) {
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
    AccountDetailsList accountDetailsList = (AccountDetailsList) o;
    // List equality is element by element and in order, so the same records in a different order
    // do not compare equal.
    return Objects.equals(this.items, accountDetailsList.items) &&
        Objects.equals(this.meta, accountDetailsList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountDetailsList {\n");
    // The list prints on one bracketed line, but each element's multi-line text is re-indented by
    // toIndentedString so it nests under items.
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
    return o.toString().replace("\n", "\n    ");
  }
}
