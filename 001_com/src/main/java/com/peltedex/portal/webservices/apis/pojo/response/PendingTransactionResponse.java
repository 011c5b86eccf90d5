package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.PendingTransaction;
import java.util.List;
import java.util.Objects;

/**
 * PendingTransactionResponse
 */
public class PendingTransactionResponse {
  private List<PendingTransaction> pendingTransactions;

  private String response;

  private String errorMessage;

  public List<PendingTransaction> getPendingTransactions() {
    return pendingTransactions;
  }

  public void setPendingTransactions(List<PendingTransaction> pendingTransactions) {
    this.pendingTransactions = pendingTransactions;
  }

  public String getResponse() {
    return response;
  }

  public void setResponse(String response) {
    this.response = response;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PendingTransactionResponse pendingTransactionResponse = (PendingTransactionResponse) o;
    return Objects.equals(this.pendingTransactions, pendingTransactionResponse.pendingTransactions) &&
        Objects.equals(this.response, pendingTransactionResponse.response) &&
        Objects.equals(this.errorMessage, pendingTransactionResponse.errorMessage);
  }

  @Override
  public int hashCode() {
    return Objects.hash(pendingTransactions, response, errorMessage);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PendingTransactionResponse {\n");
    sb.append("    pendingTransactions: ").append(toIndentedString(pendingTransactions)).append("\n");
    sb.append("    response: ").append(toIndentedString(response)).append("\n");
    sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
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
