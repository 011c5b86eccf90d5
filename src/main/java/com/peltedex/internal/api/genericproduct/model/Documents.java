/*
 * Wraps an array of Document objects under the JSON key document, with the same fluent method,
 * value equality and printable form as the other models.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Arrays;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Documents
 */
@Validated
public class Documents {
  @JsonProperty("document")
  private Document[] document = null;

  public Documents document(Document[] document) {
    this.document = document;
    return this;
  }

  /**
   * Get document
   *
   * @return document
   **/
  @ApiModelProperty(value = "")
  public Document[] getDocument() {
    return document;
  }

  public void setDocument(Document[] document) {
    this.document = document;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Documents documents = (Documents) o;
    // Arrays.equals compares the lengths and then each element through Document.equals, so two
    // wrappers holding different arrays with equal contents are equal. Two null arrays are also
    // equal.
    return Arrays.equals(this.document, documents.document);
  }

  @Override
  public int hashCode() {
    // Because Document[] is an Object[], the array itself is passed as the varargs array, so the
    // hash is computed over its elements, matching the element-wise equals. A null array hashes to
    // 0.
    return Objects.hash(document);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Documents {\n");
    sb.append("    document: ").append(toIndentedString(document)).append("\n");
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
