/*
 * Carries paging metadata: a nullable Integer limit and primitive int itemCount and pageCount,
 * each with fluent and bean accessors, plus equals, hashCode and toString over all three. Nothing
 * here derives pageCount from itemCount and limit; callers set each value themselves.
 */
package com.peltedex.openapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Meta
 */
@Validated
public class Meta {
  /**
   * limit is an Integer, so an unset limit stays null, while both counts default to 0; toString
   * therefore shows null for limit but 0 for the counts.
   */
  @JsonProperty("limit")
  private Integer limit = null;

  @JsonProperty("itemCount")
  private int itemCount;

  @JsonProperty("pageCount")
  private int pageCount;

  public Meta limit(Integer limit) {
    this.limit = limit;
    return this;
  }

  /**
   * Get limit
   *
   * @return limit
   **/
  @ApiModelProperty(value = "")
  public Integer getLimit() {
    return limit;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  /**
   * Returns this so the counts chain: new Meta().limit(10).itemCount(25).pageCount(3).
   */
  public Meta itemCount(int itemCount) {
    this.itemCount = itemCount;
    return this;
  }

  /**
   * Get itemCount
   *
   * @return itemCount
   **/
  @ApiModelProperty(value = "")
  public int getItemCount() {
    return itemCount;
  }

  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }

  public Meta pageCount(int pageCount) {
    this.pageCount = pageCount;
    return this;
  }

  /**
   * Get pageCount
   *
   * @return pageCount
   **/
  @ApiModelProperty(value = "")
  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(int pageCount) {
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
    Meta meta = (Meta) o;
    // The int counts are boxed for Objects.equals; a Meta with limit null is not equal to one with
    // limit 0.
    return Objects.equals(this.limit, meta.limit) &&
        Objects.equals(this.itemCount, meta.itemCount) &&
        Objects.equals(this.pageCount, meta.pageCount);
  }

  @Override
  public int hashCode() {
    // Hashes the same three values as equals, keeping equal instances at equal hash codes.
    return Objects.hash(limit, itemCount, pageCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Meta {\n");
    sb.append("    limit: ").append(toIndentedString(limit)).append("\n");
    sb.append("    itemCount: ").append(toIndentedString(itemCount)).append("\n");
    sb.append("    pageCount: ").append(toIndentedString(pageCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Only limit can reach this branch, because the two counts are boxed ints and never null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
