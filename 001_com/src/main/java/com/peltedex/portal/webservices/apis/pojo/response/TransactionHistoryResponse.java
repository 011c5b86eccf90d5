package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.TransactionHistory;
import java.util.List;
import java.util.Objects;

/**
 * TransactionHistoryResponse
 */
public class TransactionHistoryResponse {
  private String option;

  private List<TransactionHistory> transactionHistories;

  private String response;

  private String errorMessage;

  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  public List<TransactionHistory> getTransactionHistories() {
    return transactionHistories;
  }

  public void setTransactionHistories(List<TransactionHistory> transactionHistories) {
    this.transactionHistories = transactionHistories;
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
    TransactionHistoryResponse transactionHistoryResponse = (TransactionHistoryResponse) o;
    return Objects.equals(this.option, transactionHistoryResponse.option) &&
        Objects.equals(this.transactionHistories, transactionHistoryResponse.transactionHistories) &&
        Objects.equals(this.response, transactionHistoryResponse.response) &&
        Objects.equals(this.errorMessage, transactionHistoryResponse.errorMessage);
  }

  @Override
  public int hashCode() {
    return Objects.hash(option, transactionHistories, response, errorMessage);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionHistoryResponse {\n");
    sb.append("    option: ").append(toIndentedString(option)).append("\n");
    sb.append("    transactionHistories: ").append(toIndentedString(transactionHistories)).append("\n");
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
