/*
 * Holds a list of CorporateReference items that Jackson reads and writes under the JSON key
 * "items". The fluent items method and setItems both assign the same field. equals, hashCode and
 * toString all depend on that one list.
 */
package com.peltedex.openapi.model.corporateprofile;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * References
 */
@Validated
public class References {
  @JsonProperty("items")
  private List<CorporateReference> items = null;

  public References items(List<CorporateReference> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<CorporateReference> getItems() {
    return items;
  }

  public void setItems(List<CorporateReference> items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares with getClass rather than instanceof, so an instance of a subclass never equals a
    // References.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    References references = (References) o;
    // A null list and an empty list are not equal here; two non-null lists match only with equal
    // elements in the same order.
    return Objects.equals(this.items, references.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class References {\n");
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A missing list prints as the text "null".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
