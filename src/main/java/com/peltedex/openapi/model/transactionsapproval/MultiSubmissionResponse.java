/*
 * Is itself a list of MultiTransactionResponse entries, so Jackson writes it as a bare JSON array
 * rather than an object. equals, hashCode and toString rely on ArrayList for element comparison
 * and printing. They add only a class check and a wrapper label.
 */
package com.peltedex.openapi.model.transactionsapproval;

import java.util.ArrayList;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MultiSubmissionResponse
 */
@Validated
public class MultiSubmissionResponse extends ArrayList<MultiTransactionResponse> {
  /**
   * Set because ArrayList is Serializable, which makes this subclass Serializable as well.
   */
  private static final long serialVersionUID = 1L;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A plain ArrayList, or any other List class, holding the same elements returns false here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    // Wraps the list hash once more, so a list whose hash is h yields 31 + h.
    return Objects.hash(super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MultiSubmissionResponse {\n");
    // super.toString gives the bracketed form, e.g. [a, b], and any line breaks inside elements
    // are indented by four spaces.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
