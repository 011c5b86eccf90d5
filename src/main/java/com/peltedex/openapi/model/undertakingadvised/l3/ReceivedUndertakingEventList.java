/*
 * Carries a page of received undertaking event records as an items list plus a Meta object, and
 * Jackson writes it with null fields left out. The whole list can be replaced through items() or
 * setItems(), or items can be appended one at a time through addItemsItem, which creates the list
 * on first use. The getters carry @Valid, so bean validation descends into each item and into
 * meta.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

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
 * Received undertaking event list
 */
@ApiModel(description = "Received undertaking event list")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReceivedUndertakingEventList  {
  /**
   * Starts null rather than empty, so an untouched instance sends no items key at all, and
   * getItems() returns null until something is set or added.
   */
  @JsonProperty("items")
  private List<ReceivedUndertakingEventInquiry> items = null;

  @JsonProperty("meta")
  private Meta meta = null;

  /**
   * Stores the caller's list reference as it is, so later changes made through that reference show
   * up here, and changes made here show up there.
   */
  public ReceivedUndertakingEventList items(List<ReceivedUndertakingEventInquiry> items) {
    this.items = items;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, so appending works from the null start state; after
   * items(list) it appends to that list instead, which must then support add.
   */
  public ReceivedUndertakingEventList addItemsItem(ReceivedUndertakingEventInquiry itemsItem) {
    if (this.items == null) {
      this.items = new ArrayList<ReceivedUndertakingEventInquiry>();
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
  public List<ReceivedUndertakingEventInquiry> getItems() {
    return items;
  }

  public void setItems(List<ReceivedUndertakingEventInquiry> items) {
    this.items = items;
  }

  public ReceivedUndertakingEventList meta(Meta meta) {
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
    ReceivedUndertakingEventList receivedUndertakingEventList = (ReceivedUndertakingEventList) o;
    return Objects.equals(this.items, receivedUndertakingEventList.items) &&
        Objects.equals(this.meta, receivedUndertakingEventList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReceivedUndertakingEventList {\n");
    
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
