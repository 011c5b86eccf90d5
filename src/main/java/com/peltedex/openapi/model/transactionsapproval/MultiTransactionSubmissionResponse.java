/*
 * Wraps a MultiSubmissionResponse under the single JSON key "multiTransactionSubmissionResponse",
 * so the serialized form is an object holding one array of MultiTransactionResponse entries. The
 * wrapper only stores the list. Equality and hashing pass through to the list, and toString nests
 * the list's own printed form inside this one.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * MultiTransactionSubmissionResponse
 */
@Validated
public class MultiTransactionSubmissionResponse {
  /**
   * Null until set; a body with this key set to [] produces an empty MultiSubmissionResponse, not
   * null.
   */
  @JsonProperty("multiTransactionSubmissionResponse")
  private MultiSubmissionResponse multiTransactionSubmissionResponse = null;

  /**
   * Stores the list reference as given, so later changes to that list show up here too.
   */
  public MultiTransactionSubmissionResponse multiTransactionSubmissionResponse(MultiSubmissionResponse multiTransactionSubmissionResponse) {
    this.multiTransactionSubmissionResponse = multiTransactionSubmissionResponse;
    return this;
  }

  /**
   * Get multiTransactionSubmissionResponse
   *
   * @return multiTransactionSubmissionResponse
   **/
  @ApiModelProperty(value = "")
  public MultiSubmissionResponse getMultiTransactionSubmissionResponse() {
    return multiTransactionSubmissionResponse;
  }

  public void setMultiTransactionSubmissionResponse(MultiSubmissionResponse multiTransactionSubmissionResponse) {
    this.multiTransactionSubmissionResponse = multiTransactionSubmissionResponse;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = (MultiTransactionSubmissionResponse) o;
    // Two wrappers match only when both lists are null, or both are MultiSubmissionResponse lists
    // with equal elements in the same order.
    return Objects.equals(this.multiTransactionSubmissionResponse, multiTransactionSubmissionResponse.multiTransactionSubmissionResponse);
  }

  @Override
  public int hashCode() {
    // A null list hashes to 31; otherwise the list's own hash is wrapped once more.
    return Objects.hash(multiTransactionSubmissionResponse);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MultiTransactionSubmissionResponse {\n");
    // The list's toString already spans several lines, so every line after the first gets four
    // more spaces, which puts the list contents eight spaces in.
    sb.append("    multiTransactionSubmissionResponse: ").append(toIndentedString(multiTransactionSubmissionResponse)).append("\n");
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
