/*
 * Carries a list of IssuedUndertakingEventInquiry items together with a Meta object as a JSON
 * value object, leaving out null parts. The items list starts as null rather than empty, so an
 * object built without items writes no items property. addItemsItem creates the list the first
 * time an item is added. Both getters are marked @Valid, so validation cascades into each item and
 * into meta.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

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
 * Issued undertaking event list
 */
@ApiModel(description = "Issued undertaking event list")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IssuedUndertakingEventList  {
  /**
   * Null until set or first added to, so getItems can return null and callers must check before
   * iterating.
   */
  @JsonProperty("items")
  private List<IssuedUndertakingEventInquiry> items = null;

  @JsonProperty("meta")
  private Meta meta = null;

  /**
   * Stores the given list reference itself, so later changes made through that reference also
   * appear here.
   */
  public IssuedUndertakingEventList items(List<IssuedUndertakingEventInquiry> items) {
    this.items = items;
    return this;
  }

  public IssuedUndertakingEventList addItemsItem(IssuedUndertakingEventInquiry itemsItem) {
    // Creates the list on first use, so adding works even if no list was ever set. Later adds go
    // into whatever list is currently stored.
    if (this.items == null) {
      this.items = new ArrayList<IssuedUndertakingEventInquiry>();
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
  public List<IssuedUndertakingEventInquiry> getItems() {
    return items;
  }

  public void setItems(List<IssuedUndertakingEventInquiry> items) {
    this.items = items;
  }

  public IssuedUndertakingEventList meta(Meta meta) {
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
    IssuedUndertakingEventList issuedUndertakingEventList = (IssuedUndertakingEventList) o;
    // Compares items with List.equals, element by element and in order, then compares meta. A null
    // list and an empty list are not equal.
    return Objects.equals(this.items, issuedUndertakingEventList.items) &&
        Objects.equals(this.meta, issuedUndertakingEventList.meta);
  }

  @Override
  public int hashCode() {
    // Same two fields as equals, so the hash code agrees with equality.
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuedUndertakingEventList {\n");
    
    // The list's own toString output is indented under the items label.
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
