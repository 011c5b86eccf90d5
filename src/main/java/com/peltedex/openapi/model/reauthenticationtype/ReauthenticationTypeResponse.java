/*
 * Returns a list of AuthenticationMode entries together with the transaction's Payload pairs, each
 * nullable and under its own JSON key. items accepts any List, while transactionPayload must be an
 * ArrayList, the same type as in ReauthenticationTypeRequest, so the request's pair list can be
 * passed straight into this response. Equality and hashing cover both lists.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthenticationTypeResponse
 */
@Validated
public class ReauthenticationTypeResponse {
  @JsonProperty("items")
  private List<AuthenticationMode> items = null;

  @JsonProperty("transactionPayload")
  private ArrayList<Payload> transactionPayload = null;

  /**
   * Stores the list reference and returns this, so items(...) and transactionPayload(...) can be
   * chained in one expression.
   */
  public ReauthenticationTypeResponse items(List<AuthenticationMode> items) {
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

  public ReauthenticationTypeResponse transactionPayload(ArrayList<Payload> transactionPayload) {
    this.transactionPayload = transactionPayload;
    return this;
  }

  /**
   * Get transactionPayload
   *
   * @return transactionPayload
   **/
  @ApiModelProperty(value = "")
  public ArrayList<Payload> getTransactionPayload() {
    return transactionPayload;
  }

  public void setTransactionPayload(ArrayList<Payload> transactionPayload) {
    this.transactionPayload = transactionPayload;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReauthenticationTypeResponse reauthenticationTypeResponse = (ReauthenticationTypeResponse) o;
    // Both lists must be equal or both null; a null list never equals an empty one.
    return Objects.equals(this.items, reauthenticationTypeResponse.items) &&
        Objects.equals(this.transactionPayload, reauthenticationTypeResponse.transactionPayload);
  }

  @Override
  public int hashCode() {
    // Combines both list hashes in field order, consistent with equals.
    return Objects.hash(items, transactionPayload);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthenticationTypeResponse {\n");
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
    sb.append("    transactionPayload: ").append(toIndentedString(transactionPayload)).append("\n");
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
