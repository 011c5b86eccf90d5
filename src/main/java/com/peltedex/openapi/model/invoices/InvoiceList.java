/*
 * Pairs a page of Invoice summaries with a Meta block for JSON, read from and written to the
 * "items" and "_meta" keys. The list and the meta are held as given, without copying, and equals,
 * hashCode and toString combine both.
 */
package com.peltedex.openapi.model.invoices;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.Meta;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * InvoiceList
 */
@Validated
public class InvoiceList {
  @JsonProperty("items")
  private List<Invoice> items = null;

  @JsonProperty("_meta")
  private Meta meta = null;

  public InvoiceList items(List<Invoice> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<Invoice> getItems() {
    return items;
  }

  public void setItems(List<Invoice> items) {
    this.items = items;
  }

  public InvoiceList meta(Meta meta) {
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
    InvoiceList invoiceList = (InvoiceList) o;
    // List equality is order-sensitive, so the same invoices in a different order make the lists
    // unequal.
    return Objects.equals(this.items, invoiceList.items) &&
        Objects.equals(this.meta, invoiceList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InvoiceList {\n");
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
