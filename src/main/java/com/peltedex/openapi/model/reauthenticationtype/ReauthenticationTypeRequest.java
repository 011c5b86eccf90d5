/*
 * Carries a request body made of one nullable list of Payload name and value pairs under the JSON
 * key transactionPayload. The field is declared as ArrayList rather than List, so the setters
 * accept no other List class, and Jackson fills it with an ArrayList when reading. Equality and
 * hashing follow the list's element-wise, order-sensitive comparison.
 */
package com.peltedex.openapi.model.reauthenticationtype;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.ArrayList;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ReauthenticationTypeRequest
 */
@Validated
public class ReauthenticationTypeRequest {
  @JsonProperty("transactionPayload")
  private ArrayList<Payload> transactionPayload = null;

  /**
   * Stores the list reference and returns this; pair order matters, since two requests holding the
   * same pairs in a different order are not equal.
   */
  public ReauthenticationTypeRequest transactionPayload(ArrayList<Payload> transactionPayload) {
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
    ReauthenticationTypeRequest reauthenticationTypeRequest = (ReauthenticationTypeRequest) o;
    return Objects.equals(this.transactionPayload, reauthenticationTypeRequest.transactionPayload);
  }

  @Override
  public int hashCode() {
    return Objects.hash(transactionPayload);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReauthenticationTypeRequest {\n");
    // Prints the pairs in list order, with each Payload's lines indented four spaces under the
    // label.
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
