/*
 * BookmarkList pairs a list of Bookmark items with a BookmarkListMeta block that is serialized
 * under the JSON key _meta. Both parts can be set fluently or through setters, and equality and
 * hashing rely on List and BookmarkListMeta behaviour.
 */
package com.peltedex.openapi.model.bookmarks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BookmarkList
 */
@Validated
public class BookmarkList {
  @JsonProperty("items")
  private List<Bookmark> items = null;

  /**
   * The leading underscore appears only in JSON; the Java field and its accessors use the name
   * meta.
   */
  @JsonProperty("_meta")
  private BookmarkListMeta meta = null;

  /**
   * Stores the caller's list reference exactly as given, so later changes to that list show
   * through this object. A null list and an empty list count as different values for equals.
   */
  public BookmarkList items(List<Bookmark> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<Bookmark> getItems() {
    return items;
  }

  public void setItems(List<Bookmark> items) {
    this.items = items;
  }

  public BookmarkList meta(BookmarkListMeta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
   **/
  @ApiModelProperty(value = "")
  public BookmarkListMeta getMeta() {
    return meta;
  }

  public void setMeta(BookmarkListMeta meta) {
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
    BookmarkList bookmarkList = (BookmarkList) o;
    // List equality checks element by element in order using Bookmark.equals, so the same
    // bookmarks in a different order are not equal.
    return Objects.equals(this.items, bookmarkList.items) &&
        Objects.equals(this.meta, bookmarkList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BookmarkList {\n");
    // Calling toString on the list prints each Bookmark's multi-line text, and toIndentedString
    // adds the extra four-space indent after each of its line breaks.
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
