/*
 * Wraps a batch of event inquiry entries together with a Meta object for JSON exchange. The list
 * can be set as a whole through items or setItems, or grown one entry at a time with addItemsItem,
 * which creates it on first use. All three routes share the one field. Null fields are left out of
 * the JSON, but an empty list is still written as [].
 */
package com.peltedex.openapi.model.exportletterofcredit;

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
 * Export letter of credit event list
 */
@ApiModel(description = "Export letter of credit event list")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportLetterOfCreditEventList  {
  /**
   * This stays null until it is set or an item is added, so null and an empty list are distinct
   * states. equals treats them as different, and the JSON omits only the null one.
   */
  @JsonProperty("items")
  private List<ExportLetterofCreditEventInquiry> items = null;

  @JsonProperty("meta")
  private Meta meta = null;

  public ExportLetterOfCreditEventList items(List<ExportLetterofCreditEventInquiry> items) {
    this.items = items;
    return this;
  }

  /**
   * On the first call this creates an ArrayList. If a list was supplied through items or setItems,
   * the entry is appended to that caller's list, which throws if that list is unmodifiable.
   */
  public ExportLetterOfCreditEventList addItemsItem(ExportLetterofCreditEventInquiry itemsItem) {
    if (this.items == null) {
      this.items = new ArrayList<ExportLetterofCreditEventInquiry>();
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
  public List<ExportLetterofCreditEventInquiry> getItems() {
    // This returns the stored list itself, not a copy, so additions or removals made through it
    // change this object and its equality.
    return items;
  }

  public void setItems(List<ExportLetterofCreditEventInquiry> items) {
    this.items = items;
  }

  public ExportLetterOfCreditEventList meta(Meta meta) {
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
    ExportLetterOfCreditEventList exportLetterOfCreditEventList = (ExportLetterOfCreditEventList) o;
    // Both fields must match, with list equality comparing entries pairwise in order.
    return Objects.equals(this.items, exportLetterOfCreditEventList.items) &&
        Objects.equals(this.meta, exportLetterOfCreditEventList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportLetterOfCreditEventList {\n");
    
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
    // The items list's toString spans one line unless its entries print multi-line output; any
    // inner line breaks get four extra spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
