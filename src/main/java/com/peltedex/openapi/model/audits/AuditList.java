/*
 * Wraps a page of audit records with paging details in an AuditListMeta, mapped to the JSON keys
 * items and _meta. Each fluent setter stores its argument and returns this for chaining. The list
 * is stored by reference as given, so later changes the caller makes to it show through here.
 */
package com.peltedex.openapi.model.audits;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AuditList
 */
@Validated
public class AuditList {
  @JsonProperty("items")
  private List<Audit> items = null;

  @JsonProperty("_meta")
  private AuditListMeta meta = null;

  public AuditList items(List<Audit> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<Audit> getItems() {
    return items;
  }

  public void setItems(List<Audit> items) {
    this.items = items;
  }

  public AuditList meta(AuditListMeta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
   **/
  @ApiModelProperty(value = "")
  public AuditListMeta getMeta() {
    return meta;
  }

  public void setMeta(AuditListMeta meta) {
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
    AuditList auditList = (AuditList) o;
    // Both fields must match; a null on both sides counts as a match, and items must hold equal
    // Audit objects in the same order.
    return Objects.equals(this.items, auditList.items) &&
        Objects.equals(this.meta, auditList.meta);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, meta);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuditList {\n");
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
    // The meta block prints through AuditListMeta.toString, and its own newlines are pushed four
    // spaces deeper by toIndentedString.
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
