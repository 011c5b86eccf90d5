/*
 * Bookmark is the JSON model for one bookmark entry: an id, a display name, a URL, an action code
 * and a source, all optional strings stored under keys that match their field names. Unlike
 * BookmarkRequest, source here is a plain string, so any text passes through and is not limited to
 * TRADE or CASH. Fields can be set fluently or through setters, and equals, hashCode and toString
 * cover all five fields in the same order.
 */
package com.peltedex.openapi.model.bookmarks;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Bookmark
 */
@Validated
public class Bookmark {
  /**
   * Although bookmarkId identifies the entry, equality still compares all five fields, so two
   * Bookmarks with the same id but different names are not equal.
   */
  @JsonProperty("bookmarkId")
  private String bookmarkId = null;

  @JsonProperty("bookmarkName")
  private String bookmarkName = null;

  @JsonProperty("bookmarkUrl")
  private String bookmarkUrl = null;

  @JsonProperty("actionCode")
  private String actionCode = null;

  /**
   * Because this field is a plain String, Jackson accepts any text here, including values other
   * than the two SourceEnum constants used by BookmarkRequest.
   */
  @JsonProperty("source")
  private String source = null;

  /**
   * Fluent setter: it stores the value and returns this for chaining, and the other fluent methods
   * in this class follow the same pattern.
   */
  public Bookmark bookmarkId(String bookmarkId) {
    this.bookmarkId = bookmarkId;
    return this;
  }

  /**
   * Get bookmarkId
   *
   * @return bookmarkId
   **/
  @ApiModelProperty(value = "")
  public String getBookmarkId() {
    return bookmarkId;
  }

  public void setBookmarkId(String bookmarkId) {
    this.bookmarkId = bookmarkId;
  }

  public Bookmark bookmarkName(String bookmarkName) {
    this.bookmarkName = bookmarkName;
    return this;
  }

  /**
   * Get bookmarkName
   *
   * @return bookmarkName
   **/
  @ApiModelProperty(value = "")
  public String getBookmarkName() {
    return bookmarkName;
  }

  public void setBookmarkName(String bookmarkName) {
    this.bookmarkName = bookmarkName;
  }

  public Bookmark bookmarkUrl(String bookmarkUrl) {
    this.bookmarkUrl = bookmarkUrl;
    return this;
  }

  /**
   * Get bookmarkUrl
   *
   * @return bookmarkUrl
   **/
  @ApiModelProperty(value = "")
  public String getBookmarkUrl() {
    return bookmarkUrl;
  }

  public void setBookmarkUrl(String bookmarkUrl) {
    this.bookmarkUrl = bookmarkUrl;
  }

  public Bookmark actionCode(String actionCode) {
    this.actionCode = actionCode;
    return this;
  }

  /**
   * Get actionCode
   *
   * @return actionCode
   **/
  @ApiModelProperty(value = "")
  public String getActionCode() {
    return actionCode;
  }

  public void setActionCode(String actionCode) {
    this.actionCode = actionCode;
  }

  public Bookmark source(String source) {
    this.source = source;
    return this;
  }

  /**
   * Get source
   *
   * @return source
   **/
  @ApiModelProperty(value = "")
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Bookmark bookmark = (Bookmark) o;
    // Compares the fields one by one with Objects.equals in declaration order, where a null
    // matches only another null.
    return Objects.equals(this.bookmarkId, bookmark.bookmarkId) &&
        Objects.equals(this.bookmarkName, bookmark.bookmarkName) &&
        Objects.equals(this.bookmarkUrl, bookmark.bookmarkUrl) &&
        Objects.equals(this.actionCode, bookmark.actionCode) &&
        Objects.equals(this.source, bookmark.source);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, which keeps equal bookmarks hashing alike.
    return Objects.hash(bookmarkId, bookmarkName, bookmarkUrl, actionCode, source);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Bookmark {\n");
    sb.append("    bookmarkId: ").append(toIndentedString(bookmarkId)).append("\n");
    sb.append("    bookmarkName: ").append(toIndentedString(bookmarkName)).append("\n");
    sb.append("    bookmarkUrl: ").append(toIndentedString(bookmarkUrl)).append("\n");
    sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
    sb.append("    source: ").append(toIndentedString(source)).append("\n");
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
    // Adds four spaces after each embedded line break so that multi-line values stay nested under
    // their label; for example, "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
