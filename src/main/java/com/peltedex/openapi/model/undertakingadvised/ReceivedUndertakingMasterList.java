/*
 * Wraps a list of received undertaking master inquiries with a Meta object for JSON, leaving out
 * whichever is null. The list can be replaced as a whole or grown one item at a time, and it is
 * created on the first append. @Valid getters carry validation into the items and the meta.
 */
package com.peltedex.openapi.model.undertakingadvised;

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
 * Received undertaking master list
 */
@ApiModel(description = "Received undertaking master list")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReceivedUndertakingMasterList  {
  /**
   * Starts null, so an empty wrapper writes no items key; it becomes an ArrayList only when
   * addItemsItem first runs.
   */
  @JsonProperty("items")
  private List<ReceivedUndertakingMasterInquiry> items = null;

  @JsonProperty("meta")
  private Meta meta = null;

  public ReceivedUndertakingMasterList items(List<ReceivedUndertakingMasterInquiry> items) {
    // Keeps the passed list itself, so later appends through addItemsItem land in that same list;
    // an unmodifiable list would make them throw.
    this.items = items;
    return this;
  }

  public ReceivedUndertakingMasterList addItemsItem(ReceivedUndertakingMasterInquiry itemsItem) {
    // Lazy creation lets the first append work on a fresh wrapper, e.g. new
    // ReceivedUndertakingMasterList().addItemsItem(a).addItemsItem(b) leaves items as [a, b].
    if (this.items == null) {
      this.items = new ArrayList<ReceivedUndertakingMasterInquiry>();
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
  public List<ReceivedUndertakingMasterInquiry> getItems() {
    return items;
  }

  public void setItems(List<ReceivedUndertakingMasterInquiry> items) {
    this.items = items;
  }

  public ReceivedUndertakingMasterList meta(Meta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  @Valid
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
    ReceivedUndertakingMasterList receivedUndertakingMasterList = (ReceivedUndertakingMasterList) o;
    // Comparison is order-sensitive, so [a, b] and [b, a] make two wrappers unequal, and a null
    // items list equals only another null.
    return Objects.equals(this.items, receivedUndertakingMasterList.items) &&
        Objects.equals(this.meta, receivedUndertakingMasterList.meta);
  }

  @Override
  public int hashCode() {
    // Hashes items and meta together, matching the fields that equals compares.
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReceivedUndertakingMasterList {\n");
    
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
