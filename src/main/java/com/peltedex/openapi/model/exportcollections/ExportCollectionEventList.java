/*
 * Wraps a list of ExportCollectionEventInquiry entries together with a Meta object as a mutable
 * JSON object. The list may be supplied whole or grown one entry at a time. NON_NULL leaves out
 * either part while it is null, and equals, hashCode and toString use both fields.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Export collection event list
 */
@ApiModel(description = "Export collection event list")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollectionEventList  {
  /**
   * Stays null until a list is set or the first item is added, so an object with nothing added
   * serializes with no items key at all, not an empty array.
   */
  @JsonProperty("items")
  private List<ExportCollectionEventInquiry> items = null;

  /**
   * Stores the caller's list itself, so later addItemsItem calls append to that same list. If that
   * list is unmodifiable, such as one from List.of, the add throws UnsupportedOperationException.
   */
  public ExportCollectionEventList items(List<ExportCollectionEventInquiry> items) {
    this.items = items;
    return this;
  }

  public ExportCollectionEventList addItemsItem(ExportCollectionEventInquiry itemsItem) {
    // Creates an ArrayList lazily on the first add; starting from null, adding two entries gives a
    // list of size 2 in insertion order.
    if (this.items == null) {
      this.items = new ArrayList<ExportCollectionEventInquiry>();
    }
    this.items.add(itemsItem);
    return this;
  }

  /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  @Valid
  public List<ExportCollectionEventInquiry> getItems() {
    return items;
  }

  public void setItems(List<ExportCollectionEventInquiry> items) {
    this.items = items;
  }

  @JsonProperty("meta")
  private Meta meta = null;

  public ExportCollectionEventList meta(Meta meta) {
    this.meta = meta;
    return this;
  }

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
    ExportCollectionEventList exportCollectionEventList = (ExportCollectionEventList) o;
    // List.equals is order-sensitive, so the same entries in a different order make two instances
    // unequal.
    return Objects.equals(this.items, exportCollectionEventList.items) &&
        Objects.equals(this.meta, exportCollectionEventList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionEventList {\n");
    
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
