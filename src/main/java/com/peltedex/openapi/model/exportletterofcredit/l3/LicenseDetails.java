/*
 * Wraps a list of License entries so they sit under a single JSON key, with Jackson omitting that
 * key while the list is null. Entries arrive either as a whole list or one at a time through
 * addItemsItem.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * License details
 */
@ApiModel(description = "License details")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LicenseDetails  {
  /**
   * Null until set; an empty list differs from null both in equals and in serialization, where it
   * appears as an empty array.
   */
  @JsonProperty("items")
  private List<License> items = null;

  public LicenseDetails items(List<License> items) {
    this.items = items;
    return this;
  }

  public LicenseDetails addItemsItem(License itemsItem) {
    if (this.items == null) {
      // Created only on the first add; a list passed to items or setItems is appended to in place,
      // not copied.
      this.items = new ArrayList<License>();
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
  public List<License> getItems() {
    // Valid here cascades bean validation into each License in the list.
    return items;
  }

  public void setItems(List<License> items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LicenseDetails licenseDetails = (LicenseDetails) o;
    // List equality: the same entries in the same order.
    return Objects.equals(this.items, licenseDetails.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LicenseDetails {\n");
    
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
    return o.toString().replace("\n", "\n    ");
  }
}
