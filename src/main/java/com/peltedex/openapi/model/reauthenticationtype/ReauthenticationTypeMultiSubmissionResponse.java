/*
 * Pairs a list of AuthenticationMode entries with a MultiTransactionPayload batch in one response
 * object, each nullable and under its own JSON key. Both fields hold the references passed in, so
 * a batch object taken from a GetReauthenticationTypeMultiSubmit can be placed here, and later
 * changes to it then show in both. equals and hashCode rely on the list and batch implementations.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthenticationTypeMultiSubmissionResponse
 */
@Validated
public class ReauthenticationTypeMultiSubmissionResponse {
  @JsonProperty("items")
  private List<AuthenticationMode> items = null;

  @JsonProperty("multiTransactionSubmissionPayload")
  private MultiTransactionPayload multiTransactionSubmissionPayload = null;

  /**
   * Stores the list reference and returns this; null and an empty list are distinct, since
   * Objects.equals treats null as unequal to an empty list.
   */
  public ReauthenticationTypeMultiSubmissionResponse items(List<AuthenticationMode> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<AuthenticationMode> getItems() {
    return items;
  }

  public void setItems(List<AuthenticationMode> items) {
    this.items = items;
  }

  public ReauthenticationTypeMultiSubmissionResponse multiTransactionSubmissionPayload(MultiTransactionPayload multiTransactionSubmissionPayload) {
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
    ReauthenticationTypeMultiSubmissionResponse reauthenticationTypeMultiSubmissionResponse = (ReauthenticationTypeMultiSubmissionResponse) o;
    // Both the items list and the batch must match; items compares through the set list's own
    // equals, while the batch also requires the exact MultiTransactionPayload class.
    return Objects.equals(this.items, reauthenticationTypeMultiSubmissionResponse.items) &&
        Objects.equals(this.multiTransactionSubmissionPayload, reauthenticationTypeMultiSubmissionResponse.multiTransactionSubmissionPayload);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items, multiTransactionSubmissionPayload);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthenticationTypeMultiSubmissionResponse {\n");
    // Both lists print through their own toString, with nested lines indented under each label.
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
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
