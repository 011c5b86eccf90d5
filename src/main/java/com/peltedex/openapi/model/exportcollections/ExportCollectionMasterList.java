/*
 * Holds a page of export collection master inquiries together with a Meta object, and maps both to
 * and from JSON through Jackson, leaving null fields out when written. Callers build it with
 * fluent setters that return this, so calls can be chained, or with the plain setters that Jackson
 * and bean tools use. Both fields start null, and addItemsItem creates the list on first use.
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
 * Export collection master list
 */
@ApiModel(description = "Export collection master list")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollectionMasterList  {
  @JsonProperty("items")
  private List<ExportCollectionMasterInquiry> items = null;

  public ExportCollectionMasterList items(List<ExportCollectionMasterInquiry> items) {
    this.items = items;
    return this;
  }

  /**
   * Creates an ArrayList only when items is still null, so a list passed earlier through items or
   * setItems is appended to in place rather than replaced; a null itemsItem is added as a null
   * element.
   */
  public ExportCollectionMasterList addItemsItem(ExportCollectionMasterInquiry itemsItem) {
    if (this.items == null) {
      this.items = new ArrayList<ExportCollectionMasterInquiry>();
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
  public List<ExportCollectionMasterInquiry> getItems() {
    return items;
  }

  public void setItems(List<ExportCollectionMasterInquiry> items) {
    this.items = items;
  }

  @JsonProperty("meta")
  private Meta meta = null;

  public ExportCollectionMasterList meta(Meta meta) {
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
    ExportCollectionMasterList exportCollectionMasterList = (ExportCollectionMasterList) o;
    // Two lists compare equal only when their item lists match element by element in the same
    // order and their meta objects are equal; hashCode uses the same two fields.
    return Objects.equals(this.items, exportCollectionMasterList.items) &&
        Objects.equals(this.meta, exportCollectionMasterList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionMasterList {\n");
    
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
    // Each newline gains four spaces, so "a\nb" becomes "a\n    b" and a nested object's
    // multi-line output lines up under its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
