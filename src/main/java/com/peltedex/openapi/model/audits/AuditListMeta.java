/*
 * Describes paging for an audit list: item count, page size limit, current page and page count.
 * Each is kept as a String exactly as received, so no numeric parsing or range check happens here.
 * Fluent setters return this for chaining, and equals, hashCode and toString each cover all four
 * fields.
 */
package com.peltedex.openapi.model.audits;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * AuditListMeta
 */
@Validated
public class AuditListMeta {
  /**
   * Held as text, so comparisons are string comparisons: "10" and "010" are different values to
   * equals.
   */
  @JsonProperty("itemCount")
  private String itemCount = null;

  @JsonProperty("limit")
  private String limit = null;

  @JsonProperty("page")
  private String page = null;

  @JsonProperty("pageCount")
  private String pageCount = null;

  public AuditListMeta itemCount(String itemCount) {
    this.itemCount = itemCount;
    return this;
  }

  /**
   * Get itemCount
   *
   * @return itemCount
   **/
  @ApiModelProperty(value = "")
  public String getItemCount() {
    return itemCount;
  }

  public void setItemCount(String itemCount) {
    this.itemCount = itemCount;
  }

  /**
   * Like the other fluent setters, stores the value and returns this, e.g. new
   * AuditListMeta().page("2").limit("25") leaves itemCount and pageCount null.
   */
  public AuditListMeta limit(String limit) {
    this.limit = limit;
    return this;
  }

  /**
   * Get limit
   *
   * @return limit
   **/
  @ApiModelProperty(value = "")
  public String getLimit() {
    return limit;
  }

  public void setLimit(String limit) {
    this.limit = limit;
  }

  public AuditListMeta page(String page) {
    this.page = page;
    return this;
  }

  /**
   * Get page
   *
   * @return page
   **/
  @ApiModelProperty(value = "")
  public String getPage() {
    return page;
  }

  public void setPage(String page) {
    this.page = page;
  }

  public AuditListMeta pageCount(String pageCount) {
    this.pageCount = pageCount;
    return this;
  }

  /**
   * Get pageCount
   *
   * @return pageCount
   **/
  @ApiModelProperty(value = "")
  public String getPageCount() {
    return pageCount;
  }

  public void setPageCount(String pageCount) {
    this.pageCount = pageCount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuditListMeta auditListMeta = (AuditListMeta) o;
    // Uses the same four fields as hashCode, which keeps equal objects at equal hash codes; a
    // field added to one of the two methods belongs in the other too.
    return Objects.equals(this.itemCount, auditListMeta.itemCount) &&
        Objects.equals(this.limit, auditListMeta.limit) &&
        Objects.equals(this.page, auditListMeta.page) &&
        Objects.equals(this.pageCount, auditListMeta.pageCount);
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts nulls, so a meta with no fields set still hashes without error.
    return Objects.hash(itemCount, limit, page, pageCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuditListMeta {\n");
    sb.append("    itemCount: ").append(toIndentedString(itemCount)).append("\n");
    sb.append("    limit: ").append(toIndentedString(limit)).append("\n");
    sb.append("    page: ").append(toIndentedString(page)).append("\n");
    // Every field gets its own line and null fields print as null, so a partly filled meta stays
    // readable.
    sb.append("    pageCount: ").append(toIndentedString(pageCount)).append("\n");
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
