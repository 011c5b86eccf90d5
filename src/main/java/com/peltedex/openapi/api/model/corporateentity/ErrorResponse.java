/*
 * Holds an error reply for JSON binding: Jackson maps the five properties named in the
 * @JsonProperty annotations onto fields that stay null until deserialization, a chained setter or
 * a plain setter fills them. Each chained method assigns its field and returns this, so a whole
 * reply can be built in one expression, and addItemsItem grows the failure list one entry at a
 * time. equals, hashCode and toString all read the same five fields, so two replies match only
 * when every field matches.
 */
package com.peltedex.openapi.api.model.corporateentity;

import java.util.ArrayList;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.validation.ValidationFailure;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ErrorResponse
 */
@Validated
public class ErrorResponse {
  @JsonProperty("type")
  private String type = null;

  /**
   * Status is kept as text, so equals compares it exactly: "400" and "400 " make two different
   * replies.
   */
  @JsonProperty("status")
  private String status = null;

  /**
   * Starts as null rather than an empty list, so a reply without failures carries items as null,
   * and Jackson writes it out as null unless the mapper is set to leave nulls out.
   */
  @JsonProperty("items")
  private List<ValidationFailure> items = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("detail")
  private String detail = null;

  public ErrorResponse type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ErrorResponse status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
   **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Stores the caller's list itself without copying it, so later changes to that list show up in
   * this reply, and addItemsItem appends into that same list.
   */
  public ErrorResponse items(List<ValidationFailure> items) {
    this.items = items;
    return this;
  }

  public ErrorResponse addItemsItem(ValidationFailure itemsItem) {
    // Creates the list only on the first add; after that each call appends, keeping insertion
    // order and any duplicates. Two adds on a fresh reply leave a list of size 2 with the first
    // failure at index 0.
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    this.items.add(itemsItem);
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<ValidationFailure> getItems() {
    // Returns the live list or null, so callers must check for null before iterating, and changes
    // made through it change this reply.
    return items;
  }

  public void setItems(List<ValidationFailure> items) {
    this.items = items;
  }

  public ErrorResponse title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Get title
   *
   * @return title
   **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ErrorResponse detail(String detail) {
    this.detail = detail;
    return this;
  }

  /**
   * Get detail
   *
   * @return detail
   **/
  @ApiModelProperty(value = "")
  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals an ErrorResponse, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorResponse errorResponse = (ErrorResponse) o;
    // Objects.equals counts two nulls as equal. The items lists compare element by element in
    // order, so the same failures in a different order make the replies unequal.
    return Objects.equals(this.type, errorResponse.type) &&
        Objects.equals(this.status, errorResponse.status) &&
        Objects.equals(this.items, errorResponse.items) &&
        Objects.equals(this.title, errorResponse.title) &&
        Objects.equals(this.detail, errorResponse.detail);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal replies always hash alike. With all
    // five fields null the result is 31^5 = 28629151.
    return Objects.hash(type, status, items, title, detail);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorResponse {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    // The list prints through its own toString, and any newline inside that text gets four extra
    // spaces from toIndentedString.
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    detail: ").append(toIndentedString(detail)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null, which looks the same as a field holding the string
    // "null".
    if (o == null) {
      return "null";
    }
    // For example, "a\nb" becomes "a\n    b", so nested multi-line output lines up under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }
}
