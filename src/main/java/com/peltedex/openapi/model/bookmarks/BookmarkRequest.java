/*
 * BookmarkRequest is the inbound JSON model for a bookmark: a URL, a name, an action code and a
 * source that is restricted to the nested SourceEnum. Jackson writes enum constants as their text
 * through the @JsonValue toString and reads them back through the @JsonCreator fromValue, so the
 * values on the wire are exactly TRADE or CASH. The other fields are optional strings that can be
 * set fluently or through setters, and equals, hashCode and toString span all four fields.
 */
package com.peltedex.openapi.model.bookmarks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * BookmarkRequest
 */
@Validated
public class BookmarkRequest {
  /**
   * The allowed source values, each of which holds the exact text used in JSON.
   */
  public enum SourceEnum {
    TRADE("TRADE"),
    CASH("CASH");

    private String value;

    SourceEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Returns the stored text, so TRADE serializes as "TRADE" and CASH as "CASH".
      return String.valueOf(value);
    }

    @JsonCreator
    public static SourceEnum fromValue(String text) {
      for (SourceEnum b : SourceEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("bookmarkUrl")
  private String bookmarkUrl = null;

  @JsonProperty("bookmarkName")
  private String bookmarkName = null;

  /**
   * This field is typed as SourceEnum, unlike the String source in Bookmark, so it can hold only
   * one of the two constants or null.
   */
  @JsonProperty("source")
  private SourceEnum source = null;

  @JsonProperty("actionCode")
  private String actionCode = null;

  public BookmarkRequest bookmarkUrl(String bookmarkUrl) {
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

  public BookmarkRequest bookmarkName(String bookmarkName) {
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

  public BookmarkRequest source(SourceEnum source) {
    this.source = source;
    return this;
  }

  /**
   * Get source
   *
   * @return source
   **/
  @ApiModelProperty(value = "")
  public SourceEnum getSource() {
    return source;
  }

  public void setSource(SourceEnum source) {
    this.source = source;
  }

  public BookmarkRequest actionCode(String actionCode) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BookmarkRequest bookmarkRequest = (BookmarkRequest) o;
    // Objects.equals on the source field is exact, because each enum constant is a single shared
    // instance.
    return Objects.equals(this.bookmarkUrl, bookmarkRequest.bookmarkUrl) &&
        Objects.equals(this.bookmarkName, bookmarkRequest.bookmarkName) &&
        Objects.equals(this.source, bookmarkRequest.source) &&
        Objects.equals(this.actionCode, bookmarkRequest.actionCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(bookmarkUrl, bookmarkName, source, actionCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BookmarkRequest {\n");
    sb.append("    bookmarkUrl: ").append(toIndentedString(bookmarkUrl)).append("\n");
    sb.append("    bookmarkName: ").append(toIndentedString(bookmarkName)).append("\n");
    // Prints the enum's wire text through its toString, or null when no source is set.
    sb.append("    source: ").append(toIndentedString(source)).append("\n");
    sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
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
