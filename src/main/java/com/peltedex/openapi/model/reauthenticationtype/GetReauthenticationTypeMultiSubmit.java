/*
 * Wraps a batch of transaction entries, a MultiTransactionPayload list, under the JSON key
 * multiTransactionSubmissionPayload as one request object. The wrapper holds only the list
 * reference, so entries added to the list after it is set change what this object serializes and
 * compares. equals and hashCode forward to the list, so two wrappers are equal when their lists
 * hold equal entries in the same order.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * GetReauthenticationTypeMultiSubmit
 */
@Validated
public class GetReauthenticationTypeMultiSubmit {
  @JsonProperty("multiTransactionSubmissionPayload")
  private MultiTransactionPayload multiTransactionSubmissionPayload = null;

  /**
   * Returns this for chaining; passing null clears the batch, which then prints as null and equals
   * only another wrapper whose batch is null.
   */
  public GetReauthenticationTypeMultiSubmit multiTransactionSubmissionPayload(MultiTransactionPayload multiTransactionSubmissionPayload) {
    this.multiTransactionSubmissionPayload = multiTransactionSubmissionPayload;
    return this;
  }

  /**
   * Get multiTransactionSubmissionPayload
   *
   * @return multiTransactionSubmissionPayload
   **/
  @ApiModelProperty(value = "")
  public MultiTransactionPayload getMultiTransactionSubmissionPayload() {
    return multiTransactionSubmissionPayload;
  }

  public void setMultiTransactionSubmissionPayload(MultiTransactionPayload multiTransactionSubmissionPayload) {
    this.multiTransactionSubmissionPayload = multiTransactionSubmissionPayload;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GetReauthenticationTypeMultiSubmit getReauthenticationTypeMultiSubmit = (GetReauthenticationTypeMultiSubmit) o;
    // Two wrappers match only if both batches are MultiTransactionPayload lists with equal entries
    // in the same order, or both batches are null.
    return Objects.equals(this.multiTransactionSubmissionPayload, getReauthenticationTypeMultiSubmit.multiTransactionSubmissionPayload);
  }

  @Override
  public int hashCode() {
    return Objects.hash(multiTransactionSubmissionPayload);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GetReauthenticationTypeMultiSubmit {\n");
    sb.append("    multiTransactionSubmissionPayload: ").append(toIndentedString(multiTransactionSubmissionPayload)).append("\n");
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
