/*
 * Holds a list of document id strings for JSON binding, and leaves the list out of the JSON while
 * it is null.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Attachments
 */
@ApiModel(description = "Attachments")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Attachments  {
  @JsonProperty("docId")
  private List<String> docId = null;

  public Attachments docId(List<String> docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Creates an ArrayList on first use so that adding works before any list was set. A list given
   * to docId or setDocId is kept as the same object, so items are appended to the caller's list,
   * and appending to an unmodifiable list throws UnsupportedOperationException.
   */
  public Attachments addDocIdItem(String docIdItem) {
    if (this.docId == null) {
      this.docId = new ArrayList<String>();
    }
    this.docId.add(docIdItem);
    return this;
  }

  /**
   * Get docId
   * @return docId
  **/
  @ApiModelProperty(value = "")
  public List<String> getDocId() {
    return docId;
  }

  public void setDocId(List<String> docId) {
    this.docId = docId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Attachments attachments = (Attachments) o;
    // Lists compare by List.equals, meaning the same items in the same order. A null list and an
    // empty list are not equal.
    return Objects.equals(this.docId, attachments.docId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(docId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Attachments {\n");
    
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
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
